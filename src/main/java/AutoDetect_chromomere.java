import ij.IJ;
import ij.ImagePlus;
import ij.Macro;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.AutoThresholder;
import ij.process.ImageProcessor;

/**
 * Numbers the chromomeres of the current slice by itself, as Fill of the sub panel does by hand:
 * adds the index slice (Make index slice) and fills each chromomere there with its number, 1 for
 * the topmost, then 2, 3, ... downwards. A chromomere is a connected area brighter than the
 * automatic Default threshold of the chromosome's own (non-zero) pixels.
 */
public class AutoDetect_chromomere implements PlugInFilter {
	ImagePlus imp;

	public int setup(String arg, ImagePlus imp) {
		this.imp = imp;
		return DOES_ALL;
	}

	public void run(ImageProcessor ip) {
		// Read before the first IJ.run, which clears the macro options.
		String options = Macro.getOptions();
		String title = options == null ? "RGBstack_chromomere" : Macro.getValue(options, "title", "RGBstack_chromomere");
		imp.unlock();
		int slice = imp.getCurrentSlice();
		// The black background is left out of the histogram, so only the chromosome counts.
		int[] histogram = ip.getHistogram();
		histogram[0] = 0;
		int threshold = new AutoThresholder().getThreshold(AutoThresholder.Method.Default, histogram);

		// The index slice comes right after slice 3, so it is slice 4.
		IJ.run("Make index slice");
		IJ.setSlice(slice);
		IJ.setThreshold(threshold + 1, 255);
		IJ.run("Set Measurements...", "area centroid redirect=None decimal=3");
		IJ.run("Analyze Particles...", "minimum=1 maximum=999999 show=Nothing display clear record");
		ResultsTable rt = Analyzer.getResultsTable();
		int n = rt.getCounter();
		// With the grays table the colour (no,no,no) fills the pixel value no.
		IJ.run("Grays ");
		for (int i = 0; i < n; i++) {
			// The number is one more than the count of chromomeres above this one.
			int no = 1;
			for (int j = 0; j < n; j++) {
				if (rt.getValue("Y", j) < rt.getValue("Y", i) || (rt.getValue("Y", j) == rt.getValue("Y", i) && j < i)) {
					no++;
				}
			}
			IJ.setSlice(slice);
			IJ.setThreshold(threshold + 1, 255);
			IJ.doWand((int) rt.getValue("XStart", i), (int) rt.getValue("YStart", i));
			IJ.setSlice(4);
			IJ.setForegroundColor(no, no, no);
			IJ.run("Fill", "slice");
		}
		IJ.setSlice(slice);
		IJ.resetThreshold();
		IJ.run("Select None");
		IJ.run("Rename...", "title=" + title);
		IJ.setSlice(4);
		IJ.run("IndexLUT ");
	}
}
