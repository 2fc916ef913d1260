import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.Color;

/**
 * Idiogram correction: fills the current selection of the current slice with gray 153 (#999, the
 * colour of its toolbar button).
 */
public class Step3_2_Fix_gray_area implements PlugInFilter {

	public int setup(String arg, ImagePlus imp) {
		return DOES_ALL + SUPPORTS_MASKING;
	}

	public void run(ImageProcessor ip) {
		ip.setColor(new Color(153, 153, 153));
		ip.fill();
	}
}
