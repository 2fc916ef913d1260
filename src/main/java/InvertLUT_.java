import ij.IJ;
import ij.plugin.PlugIn;

/**
 * This short plugin runs ImageJ's own "Invert LUT" command on the current image.
 *
 */
public class InvertLUT_ implements PlugIn {

	public void run(String arg) {
		// Only the lookup table is reversed; pixel values remain unchanged.
		IJ.run("Invert LUT");//black is now maximum intensity, white is now zero intensity
	}

}
