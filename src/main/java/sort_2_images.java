/*
 * Swaps the two thresholded objects in the current image. It finds exactly two particles with
 * Analyze Particles, duplicates each bounding box into Temp1 and Temp2, clears both boxes, then
 * pastes each copy centred on the other object's box. Every step is an IJ.run command on the
 * current window, so each selectWindow must come before the step it targets. Single images and
 * 3-slice stacks get the paste. On a stack, zero pixels then become 1 on every slice except the
 * one that was current at the start.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public class sort_2_images implements PlugInFilter, Measurements {
	/**
	 * Set by setup and used only to release the filter's lock before the menu commands below edit
	 * this image.
	 */
	ImagePlus imp;
	
	public void run(ImageProcessor ip){	
	IJ.run("Clear Results");
	
	imp.unlock();
	int width_1, height_1, width_2, height_2;
	int xstart_1, ystart_1, xstart_2, ystart_2;
	
	int slice=0;
	
	// A fixed title lets later selectWindow calls return here after Temp1 or Temp2 has become
	// current.
	IJ.run("Rename...", "title=Sort_Chr.tif");
	// One unit per pixel keeps the bounding columns in pixels, which makeRectangle expects.
	IJ.run("Set Scale...", "distance=0 known=1 pixel=1 unit=cm");
	ImagePlus temp1;
	
	temp1 = WindowManager.getCurrentImage();
	temp1.getStack();
	int allslice=temp1.getStackSize();
	
	// slice stays 0 for a single image. For a 3-slice stack it records the slice that is exempt
	// from the 0-to-1 change at the end.
	if(allslice==3){
		slice=temp1.getCurrentSlice();
	}
	
	int slicebase=slice;
	// Any nonzero pixel counts as object, and 'clear' in the particle options replaces the table
	// with one row per particle.
	IJ.setThreshold(1, 255);
	IJ.run("Set Measurements...", "area min centroid bounding fit limit redirect=None decimal=3");
	IJ.run("Analyze Particles...", "minimum=1 maximum=999999 bins=20 show=Nothing display clear");
	IJ.resetThreshold();
		
	Analyzer analyzer=new Analyzer();
	ResultsTable rt = analyzer.getResultsTable();
	
	// One area per particle above threshold 1. Exactly two particles must be found.
	float[] column = rt.getColumn(ResultsTable.AREA);
	
	int ob=column.length;
	// Any count other than two, such as one merged blob or three pieces, stops here before any
	// pixel changes.
	if(ob != 2){
		IJ.resetThreshold();
		IJ.error("2Chromosomes ROI required");
		return;
	} 
	
	//bounding rectangles and centroids of both ROIs
	float[] boundsWidth = rt.getColumn(ResultsTable.ROI_WIDTH);
	float[] boundsHeight = rt.getColumn(ResultsTable.ROI_HEIGHT);
	float[] boundsX = rt.getColumn(ResultsTable.ROI_X);
	float[] boundsY = rt.getColumn(ResultsTable.ROI_Y);
	
		
	// Rows 0 and 1 follow the order in which Analyze Particles found the objects.
	width_1  = Math.round(boundsWidth[0]);
	height_1 = Math.round(boundsHeight[0]);
	width_2  = Math.round(boundsWidth[1]);
	height_2 = Math.round(boundsHeight[1]);
	xstart_1 = Math.round(boundsX[0]);
	ystart_1 = Math.round(boundsY[0]);
	xstart_2 = Math.round(boundsX[1]);
	ystart_2 = Math.round(boundsY[1]);
	
	//set background color
	
	IJ.run("set foreAndBack ");
	
	IJ.setThreshold(1, 255);
	
	IJ.makeRectangle(xstart_1,ystart_1,width_1,height_1);
	// Duplicate copies every slice of the box into Temp1, and Temp1 becomes the current window.
	IJ.run("Duplicate...", "title=Temp1 duplicate");
	
	IJ.selectWindow("Sort_Chr.tif");
	IJ.makeRectangle(xstart_1,ystart_1,width_1,height_1);
	// Clear fills with the background colour just set from the LUT; 'stack' extends it to every
	// slice.
	if(allslice==1)	IJ.run("Clear");
	if(allslice==3) 	IJ.run("Clear", "stack");
	
	// Box 1 is already cleared, so if the two boxes overlap, Temp2 holds the cleared pixels.
	IJ.makeRectangle(xstart_2,ystart_2,width_2,height_2);
	IJ.run("Duplicate...", "title=Temp2 duplicate");
	
	IJ.selectWindow("Sort_Chr.tif");
	IJ.makeRectangle(xstart_2,ystart_2,width_2,height_2);
	if(allslice==1)	IJ.run("Clear");
	if(allslice==3) IJ.run("Clear", "stack");
	IJ.resetThreshold();
	
	//ROI1 ======================================================================================
	
	if(allslice==3){
	
		//Set Temps
		IJ.selectWindow("Temp1");
		IJ.run("Set Slice...", "slice=1");
		IJ.selectWindow("Sort_Chr.tif");
		IJ.run("Set Slice...", "slice=1");
		
		// Each pass copies the current Temp1 slice into the same slice of Sort_Chr.tif. Both
		// windows advance except after the third pass, which keeps them in step over slices 1 to
		// 3.
		for(int i =0;i<3;i++){
		
			//copy Temp1
			IJ.selectWindow("Temp1");
			IJ.run("Select All");
			IJ.run("Copy");
			if(i<2)IJ.run("Next Slice [>]");
			//paste to Sort_Chr.tif, centred on ROI2
			IJ.selectWindow("Sort_Chr.tif");
			// The paste box keeps ROI1's size and is centred on ROI2. For example, ROI2 at x=100
			// with width 40 and ROI1 with width 20 gives x=100+(40-20)/2=110. Integer division
			// rounds odd differences toward zero.
			IJ.makeRectangle(xstart_2+(width_2-width_1)/2,ystart_2+(height_2-height_1)/2,width_1,height_1);
			IJ.run("Paste");
			if(i<2)IJ.run("Next Slice [>]");
		} //for
	} //if
	
	if(allslice==1){
		//Copy Temp1
		IJ.selectWindow("Temp1");
		// Temp1 holds only the box, so a rectangle from the origin covers all of it.
		IJ.makeRectangle(0,0,width_1,height_1);
		IJ.run("Copy");
		
		IJ.selectWindow("Sort_Chr.tif");

		IJ.makeRectangle(xstart_2+(width_2-width_1)/2,ystart_2+(height_2-height_1)/2,width_1,height_1);
		IJ.run("Paste");

	
	}
	
	//ROI2	======================================================================================
	
	if(allslice==3){
		//Set Temps
		IJ.selectWindow("Temp2");
		IJ.run("Set Slice...", "slice=1");
		IJ.selectWindow("Sort_Chr.tif");
		IJ.run("Set Slice...", "slice=1");
		
		for(int i =0;i<3;i++){
		
			//copy Temp2
			IJ.selectWindow("Temp2");
			IJ.run("Select All");
			IJ.run("Copy");
			if(i<2)IJ.run("Next Slice [>]");
			//paste to Sort_Chr.tif, centred on ROI1
			IJ.selectWindow("Sort_Chr.tif");
			IJ.makeRectangle(xstart_1+(width_1-width_2)/2,ystart_1+(height_1-height_2)/2,width_2,height_2);
			IJ.run("Paste");
			if(i<2)IJ.run("Next Slice [>]");
		} //for
	} //if
	
	if(allslice==1){
		//Copy Temp2
		IJ.selectWindow("Temp2");
		IJ.makeRectangle(0,0,width_2,height_2);
		IJ.run("Copy");
		
		IJ.selectWindow("Sort_Chr.tif");

		IJ.makeRectangle(xstart_1+(width_1-width_2)/2,ystart_1+(height_1-height_2)/2,width_2,height_2);
		IJ.run("Paste");

	
	}
	
	//Close
	
	IJ.selectWindow("Temp1");
	IJ.run("Close");
	IJ.selectWindow("Temp2");
	IJ.run("Close");
	IJ.selectWindow("Sort_Chr.tif");
	IJ.resetThreshold();
	
	//add signal to all slices except the current one
	if(allslice==3){
	IJ.selectWindow("Sort_Chr.tif");
	IJ.run("Select All");
	// Slices run from 1 to 3, and slicebase is always one of them here. changeValues sets pixels
	// in the range 0 to 1 to 1 on the other two slices.
	for (int i=1; i<=allslice;i++){
		IJ.setSlice(i);
		if(i!=slicebase) IJ.runMacro("changeValues(0,1,1);");		
	}
	}//if
	if(allslice==1){
		IJ.run("set foreAndBack ");
	}
	
	}//run
	
	public void run(String arg){
	}
	
	/**
	 * DOES_ALL accepts any type; run itself branches only on stack sizes 1 and 3.
	 */
	public int setup(String arg, ImagePlus imp){
		this.imp=imp;	
	return DOES_ALL;
	}
}//sortimage
