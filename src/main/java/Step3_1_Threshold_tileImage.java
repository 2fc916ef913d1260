import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

/**
 * Third step of an idiogram: makes the 8-bit image Idiogram from the current slice of the tiled
 * strips. Pixels at or above the automatic Default threshold (bright bands) become black (0),
 * all others white (255). The threshold counts only non-zero pixels, so the black canvas around
 * the strips is left out. The source image stays as it was.
 */
public class Step3_1_Threshold_tileImage implements PlugInFilter {

	public int setup(String arg, ImagePlus imp) {
		return DOES_ALL + NO_CHANGES;
	}

	public void run(ImageProcessor ip) {
		// An RGB image is taken as its 8-bit grayscale.
		ImageProcessor gray = ip.convertToByte(true);
		int[] histogram = gray.getHistogram();
		histogram[0] = 0;
		// Pixels above this level are the ones ImageJ's Default method takes as bright objects.
		int threshold = new AutoThresholder().getThreshold(AutoThresholder.Method.Default, histogram);
		ByteProcessor idiogram = new ByteProcessor(gray.getWidth(), gray.getHeight());
		for (int i = 0; i < gray.getPixelCount(); i++) {
			idiogram.set(i, gray.get(i) > threshold ? 0 : 255);
		}
		new ImagePlus("Idiogram", idiogram).show();
	}
}
