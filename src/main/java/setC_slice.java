import ij.IJ;
import ij.ImagePlus;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public class setC_slice implements PlugInFilter, Measurements {
	ImagePlus imp;
	public int setup(String arg, ImagePlus imp){
		this.imp=imp;
		return DOES_ALL;
	}
	public void run(String arg){
	}
	public void run(ImageProcessor ip){
		// Unlocked so the IJ.run commands below can act on the image this filter holds.
		imp.unlock();
		int i;
		float[] column;
		// Starting at 1 means slice 1 stays selected unless some slice's area is above 1.
		float max=1;
		int imax=0;
		
		IJ.run("Set Measurements...", "area min centroid bounding fit limit redirect=None decimal=3");
		IJ.run("Clear Results");
		IJ.run("Select All");
		IJ.setThreshold(2,255);
		
		//measure the thresholded area of each slice
		new Analyzer();
		ResultsTable rt=Analyzer.getResultsTable();
		
		
		//setSlice
		IJ.setSlice(1);
		IJ.run("Measure");
	
		IJ.setSlice(2);
		IJ.run("Measure");
		
		IJ.setSlice(3);
		IJ.run("Measure");
		
		IJ.resetThreshold();
		// The clear above leaves exactly three rows, one per slice.
		column = rt.getColumn(ResultsTable.AREA);
		//select the slice with the largest area
		for (i=0;i<3;i++) {
			if (max<column[i]) {
				max=column[i];
				imax=i;
			}
		}
		
		IJ.setSlice(imax+1);
		
	}//run
}
