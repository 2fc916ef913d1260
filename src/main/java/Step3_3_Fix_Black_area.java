import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.Color;

/**
 * Idiogram correction: fills the current selection of the current slice with black (0).
 */
public class Step3_3_Fix_Black_area implements PlugInFilter {

	public int setup(String arg, ImagePlus imp) {
		return DOES_ALL + SUPPORTS_MASKING;
	}

	public void run(ImageProcessor ip) {
		ip.setColor(Color.black);
		ip.fill();
	}
}
