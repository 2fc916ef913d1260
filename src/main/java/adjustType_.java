import ij.IJ;
import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

/**
 * Turns the image just opened into the form the later steps accept: an RGB or 8-bit colour image
 * becomes a three-slice 8-bit R, G, B stack, a 16- or 32-bit image becomes 8-bit, and an 8-bit
 * grayscale image or stack stays as it is.
 */
public class adjustType_ implements PlugInFilter {
	ImagePlus imp;

	public int setup(String arg, ImagePlus imp) {
		this.imp = imp;
		return DOES_ALL;
	}

	public void run(ImageProcessor ip) {
		// Unlocked so the conversions below can change the image this filter holds.
		imp.unlock();
		int type = imp.getType();
		if (type == ImagePlus.COLOR_256) {
			IJ.run("RGB Color");
		}
		if (type == ImagePlus.COLOR_256 || type == ImagePlus.COLOR_RGB) {
			IJ.run("RGB Stack");
		}
		if (type == ImagePlus.GRAY16 || type == ImagePlus.GRAY32) {
			IJ.run("8-bit");
		}
	}
}
