/*
 * Labels each particle of an 8-bit image with one or three slices, in order of decreasing area. It
 * renames the image plate.tif, duplicates it as label.tif, and analyzes the nonzero pixels as
 * particles, ranking the result rows by area. For each rank it finds a wand start point on
 * label.tif that reproduces the particle's area. It then adds the spline-fitted outline to the ROI
 * Manager as auto01, auto02 and so on, and cuts the particle out of label.tif, which is closed at
 * the end.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public class C04_AddID implements PlugInFilter, Measurements {
	ImagePlus imp;

@Override
public int setup(String arg, ImagePlus imp) {
	this.imp = imp;
	return DOES_ALL;
}

public void run(String arg) {
	
}

@Override
public void run(ImageProcessor arg0) {
IJ.run("ROI Manager...");
IJ.runMacro("selectWindow('ROI Manager');");
IJ.runMacro("run('Close');");
IJ.run("Clear Results");

// The filter framework keeps the image locked, and releasing the lock lets the IJ.run commands
// below change it.
imp.unlock();
IJ.run("Select All");
IJ.run("Rename...", "title=plate.tif");
// A distance of 0 removes the spatial calibration, so areas, centroids and bounds come out in
// pixels, as the wand coordinates below need.
IJ.run("Set Scale...", "distance=0 known=1 pixel=1 unit=cm");

ImagePlus img1 = WindowManager.getCurrentImage();
img1.getStack();//stack information
int type = img1.getType();
int nImp =img1.getStackSize();

	// Only GRAY8 passes, with 1 slice or 3 slices.
	if(type>ImagePlus.GRAY8){
		IJ.error("8-bit grayscale or RGB stack required");
		return;
	}
	
	if(nImp!=1 && nImp!=3){
		IJ.error("8-bit grayscale or RGB stack required");
		return;
	}

	int slice;
	// Remembers the active slice, steps from slice 1 back to it, and duplicates the whole stack as
	// label.tif. It then repeats the stepping so the copy shows the same slice; slice 3, for
	// example, takes two Next Slice steps.
	if(nImp==3){
		 slice = img1.getCurrentSlice();
		IJ.run("to RGB Stack");
		IJ.run("Set Slice...", "slice=1");
		for(int i=0;i<(slice-1);i++){
			IJ.run("Next Slice [>]");
		}
		IJ.run("Duplicate...", "title=label.tif duplicate");
		IJ.run("Set Slice...", "slice=1");
		for(int i=0;i<(slice-1);i++){
			IJ.run("Next Slice [>]");
		}
	}
	
	if(nImp==1){
	IJ.run("Duplicate...", "title=label.tif duplicate");
	}
	
	IJ.run("Select All");
	// The threshold 1–255 makes every nonzero pixel foreground, and the limit option confines
	// measurements to it, so Analyze Particles fills the table with one row per particle.
	IJ.setThreshold(1,255);
	IJ.run("Set Measurements...", "area min centroid bounding fit limit redirect=None decimal=3");
	IJ.run("Analyze Particles...", "minimum=1 maximum=999999 bins=20 show=Nothing display clear");

	new Analyzer();
	ResultsTable base = Analyzer.getResultsTable();
    float[] area = base.getColumn(ResultsTable.AREA);
    int num = area.length;
    int[] Sort = new int[num];
    int[] Sort2 = new int[num];
		
// Each row is ranked by how many particles are strictly larger, so the largest gets 0, and equal
// areas share a rank at this point.
for(int i=0;i<num;i++){
		Sort[i]=0;
	for(int j=0;j<num;j++){
		if(area[j]>area[i]){
			Sort[i]++;
		}
	}
}

	// Each pass raises a rank when a later row holds the same value, so areas 50, 30, 30 first
	// give 0, 1, 1 and then 0, 2, 1. Both columns are rewritten on every pass.
	for(int i=0;i<num;i++){
		for(int j=0;j<num;j++){
			for(int k=(j+1);k<num;k++){
				if(Sort[k]==Sort[j]){
					Sort[j]++;
				}
			}
	   base.setValue("Area_sort",j,Sort[j]);
		Sort2[j] = Sort[j];
	   base.setValue("Manual_sort",j,Sort2[j]);
		}
	}

/////////////////normalized///////////////////
IJ.write("---");
float[] boundsWidth = base.getColumn(ResultsTable.ROI_WIDTH);
float[] boundsHeight = base.getColumn(ResultsTable.ROI_HEIGHT);
	
	
	double n_ScanX_max=0;
	double n_ScanY_max=0;
	for(int i=0; i<num;i++){
		if(n_ScanX_max<boundsWidth[i]){
			n_ScanX_max=boundsWidth[i];
		}
		if(n_ScanY_max<boundsHeight[i]){
			n_ScanY_max=boundsHeight[i];
		}
		if(n_ScanY_max<n_ScanX_max){
			n_ScanY_max=n_ScanX_max;
		}
	}
	
	double n_panel = 2.83;
	double n_panel2 = 3;
	n_ScanX_max = (int)Math.round(n_ScanX_max*n_panel);
	n_ScanY_max = (int)Math.round(n_ScanY_max*n_panel2);
	
	IJ.selectWindow("plate.tif");
	
	float[] centroidY = base.getColumn(ResultsTable.Y_CENTROID);
	float[] boundsX = base.getColumn(ResultsTable.ROI_X);
	
	float[] wandX = new float[num];
	int k2;
	
	// Particles are visited from rank 0 upward, with the wand starting at the bounding box's left
	// edge on the centroid row.
	for(int i=0; i<num; i++){
		
		IJ.selectWindow("label.tif");
			for(int j=0; j<num;j++){
				if(i==Sort[j]){
					IJ.doWand((short)boundsX[j],(short)centroidY[j]);
				   float tracedArea = -1;
					wandX[j]=boundsX[j];
				   k2 = 0;
					// move the wand start to the right, within the bounding box, until the selected particle has the expected area
					while(tracedArea!=area[j] && k2<boundsWidth[j]){
					  wandX[j]=boundsX[j]+k2;
					  k2 = k2+1;
						IJ.setThreshold(1,255);
						IJ.doWand((short)wandX[j],(short)centroidY[j]);
						// Each step clears the table and measures the new selection, so row 0
						// holds its area. The loop ends on an exact match or after boundsWidth
						// steps, with wandX holding the last start tried.
						IJ.run("Clear Results");
						IJ.run("Measure");
				
				      tracedArea = Analyzer.getResultsTable().getColumn(ResultsTable.AREA)[0];
					}
			}
		}
	}
	
	IJ.run("Clear Results");
	
	
	// The second pass uses the same rank order: it retraces from the stored start points, smooths
	// each outline with Fit Spline and adds it to the ROI Manager.
	for(int i=0; i<num; i++){
		IJ.selectWindow("label.tif");

		for(int j=0; j<num;j++){
			if(i==Sort[j]){
				IJ.doWand((short)wandX[j],(short)centroidY[j]);
				IJ.run("Fit Spline");
			}
		
		}
		
		IJ.run("ROI Manager...");
	    IJ.runMacro("roiManager('add');");
	    
	    String con1;
	    String con2;
	    int num2 = i+1;
	    con1 ="roiManager('Select',"+i+");";
	    // Names are padded to two digits, so rank 0 becomes auto01 and rank 11 becomes auto12.
	    if(num2>=10){
	    	con2 ="roiManager('Rename','auto"+num2+"');";
	    }else{
	    	con2 ="roiManager('Rename','auto0"+num2+"');";
	    
	    }
	    // Selecting entry i assumes that the entry just added sits at index i, which holds when
	    // the manager started empty.
	    IJ.runMacro(con1);
	    IJ.runMacro(con2);
		
		IJ.selectWindow("label.tif");
	    // Cut copies the traced particle to the clipboard and clears it from label.tif.
	    IJ.run("Cut");
	}
	     
	IJ.selectWindow("label.tif");
	IJ.run("Close");
	
	IJ.selectWindow("plate.tif");
	if(nImp==3){
	IJ.setBackgroundColor(0, 0, 0);
	}

}


}
