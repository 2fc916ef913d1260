/*
 * Cuts each thresholded object out of an 8-bit image or 3-slice stack and ranks the objects by
 * area, largest first. Each object is rotated into its own slice of a new CHRstack, which becomes
 * a montage named Sort_AREA. Analyze Particles fills the shared results table, and the ranks come
 * from its Area column. Each object is then re-found on label_1.tif with doWand, and its outline
 * is restored onto label.tif for labelling and onto plate.tif for copying. The table is cleared
 * during tracing, so every column used later is read into arrays before that loop.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

/**
	Sort ROIs
*/
public class sort_again implements PlugInFilter, Measurements {
	ImagePlus imp;
	
	public void run(ImageProcessor ip){
	IJ.run("Clear Results");
	// Releases the filter's lock so the menu commands below can rename, convert and duplicate this
	// image.
	imp.unlock();
	int numberROI;
	
	IJ.run("Select All");
	IJ.run("Rename...", "title=plate.tif");
	IJ.run("Set Scale...", "distance=0 known=1 pixel=1 unit=cm");
	
	//get base image
	ImagePlus timp1 = WindowManager.getCurrentImage();
	int type;
	timp1.getStack();
	type=timp1.getType();
	int allslice=timp1.getStackSize();
	int slice=0;
	// Only 8-bit gray passes. A 3-slice 8-bit stack is taken as RGB channels.
	if(type>ImagePlus.GRAY8){
		IJ.error("8-bit grayscale or RGB stack required");
		return;
	}
	
	if(allslice != 1 && allslice != 3){
			IJ.error("8-bit grayscale or RGB stack required");
			return;
	}
	
	int p,q;
	
	if(allslice == 3){
		slice=timp1.getCurrentSlice();
		// The view is stepped back to the slice that was current, so both duplicates and the
		// analysis start from it.
		IJ.run("to RGB Stack");
		IJ.run("Set Slice...", "slice=1");
		for(p=0;p<slice-1;p++) IJ.run("Next Slice [>]");
		IJ.run("Duplicate...", "title=label.tif duplicate");
		// The second duplicate is made from label.tif, which leaves label_1.tif current, so the
		// threshold and particle analysis act on it.
		IJ.run("Duplicate...", "title=label_1.tif duplicate");
		IJ.run("Set Slice...", "slice=1");
		for(p=0;p<slice-1;p++) 	IJ.run("Next Slice [>]");
	}//if
	
	if(allslice == 1){
		IJ.run("Duplicate...", "title=label.tif duplicate");
		IJ.run("Duplicate...", "title=label_1.tif duplicate");
	}
	
	//threshold
	IJ.run("Select All");
	IJ.run("Threshold...");
	IJ.setThreshold(1,255);
	IJ.run("Set Measurements...", "area min centroid bounding fit limit redirect=None decimal=3");
	IJ.run("Analyze Particles...", "minimum=1 maximum=999999 bins=20 show=Nothing display clear");
	
	Analyzer analyzer=new Analyzer();
	ResultsTable rt = analyzer.getResultsTable();
	
	float[] area = rt.getColumn(ResultsTable.AREA);
	numberROI=area.length;
	int[] sort=new int[numberROI];	
	int[] sortables=new int[numberROI];
	
	//----------------------
	//Sorting area
	//----------------------
	//rank of each ROI, largest area first
	
	for(int i=0;i<numberROI;i++){
		// sort[i] counts the objects with strictly larger area. For example, areas 50, 80, 50 give
		// ranks 1, 0, 1.
		sort[i]=0;
		for(int j=0;j<numberROI;j++){
		if(area[j] > area[i]) sort[i]++;
		}
	}

	//equal areas get distinct ranks
	for(int i=0;i<numberROI;i++){
		for(int j=0;j<numberROI;j++){
			for(int k=j+1;k<numberROI;k++){
				// A tie bumps the earlier row, and repeating the passes clears collisions that
				// earlier bumps create. For example, ranks 1, 0, 1 become 2, 0, 1, and three equal
				// areas end as 2, 1, 0.
				if(sort[k]==sort[j]){
					sort[j]=sort[j]+1;
				}
			}
			
			rt.setValue("Area_sort", j, sort[j]);
			sortables[j]=sort[j];
			
			rt.setValue("Manual_sort", j, sortables[j]);
			
		}//for
	}//for
	
	//set sorting result->result table
	
	for(int i=0;i<numberROI;i++){
		// Stores rank plus one, so the first rank shown is 1.
		rt.setValue(21,i,sort[i]+1);
	}
	
	analyzer.updateHeadings();
	
	IJ.write("---");
		
		float[] boundsWidth,boundsHeight;
		boundsWidth = rt.getColumn(ResultsTable.ROI_WIDTH);
		boundsHeight = rt.getColumn(ResultsTable.ROI_HEIGHT);
		
		
		//max of width and height
		double width=0;
		double height=0;
		for(int i=0;i<numberROI;i++){
			if(width<boundsWidth[i])	width=boundsWidth[i];
			if(height<boundsHeight[i])	height=boundsHeight[i];
			// height is kept at least as large as the widest box. For example, a widest box of 40
			// and a tallest of 60 give canvas sizes round(40*2.83/2)=57 and 60*3/2=90.
			if(height<width)	height=width;
		}
		
		double tranwidth=width*2.83/2;
		double tranheight=height*3/2;
	
		int tranwidthi=(int)Math.round(tranwidth);
		int tranheighti=(int)Math.round(tranheight);
		
		//Make a image
		
		int colorR=255;
		
		
		//make a small truncated image
		if(allslice ==3)	IJ.newImage("CHRstack", "RGB Black", tranwidthi,tranheighti, 1);
		
		if(allslice ==1){
			IndexColorModel icm;
			icm = (IndexColorModel)ip.getColorModel();
			byte[] rr=new byte[256];
			icm.getReds(rr);
			// If the last red entry of the source LUT is 0, the new grays image gets an inverted
			// LUT to match.
			colorR=rr[255]&0xff;
			IJ.newImage("CHRstack", "8-bit Black", tranwidthi,tranheighti, 1);
			//set black2whiteLUT
      		IJ.run("Grays");
			if(colorR==0)	IJ.run("Invert LUT");
		}
		
		
		if(allslice ==3){
			IJ.run("RGB Color");
			IJ.setBackgroundColor(0,0,0);
			IJ.setForegroundColor(255,255,255);
		}
		
		if(allslice ==1){
			IJ.run("set foreAndBack ");
		}
	
		
		
	 	for(int i=0;i<numberROI-1;i++){
		// One slice per object: the first comes from newImage, and the rest are added here.
		IJ.run("Add Slice");
		}
		//set slice#
		IJ.run("Select All");
		// Fills every slice with the background colour set just above.
		IJ.run("Clear", "stack");
		IJ.run("Set Slice...", "slice=1");
		
		IJ.selectWindow("plate.tif");
		//wand start points: centroid y and bounding x, plus ellipse angle
		float[] centroidY = rt.getColumn(ResultsTable.Y_CENTROID);
		float[] boundsX = rt.getColumn(ResultsTable.ROI_X);
		float[] theta = rt.getColumn(ResultsTable.ANGLE);
		
		float[] wandX = new float[numberROI];
		
		// Makes plate.tif a single RGB image, so copies paste into the RGB CHRstack.
		if(allslice ==3)	IJ.run("RGB Color");
		
		float tracedArea;
		tracedArea=0;
		
		// Visits objects in rank order by finding the row j whose rank equals i.
		for(int i=0;i<numberROI;i++){
			IJ.selectWindow("label_1.tif");
			for(int j=0;j<numberROI;j++){
				if (i==sort[j]){
					IJ.doWand((short)boundsX[j],(short)centroidY[j]);
					//move the wand start to the right, within the bounding box, until the traced area matches the ROI's area
					
					tracedArea=-1;
					int offset=0;//offset to the right
					wandX[j] = boundsX[j];
					
					
					
					// The wand start moves right from the box's left edge along the centroid row,
					// one pixel per try, until the traced area equals the object's recorded area.
					// A start point on background or on a neighbouring object is rejected this
					// way. If no start matches, wandX keeps the last point tried, boundsX+width-1.
					while(tracedArea != area[j] && offset < boundsWidth[j]) {
					wandX[j] = boundsX[j] + offset;
					offset=offset+1;
					IJ.doWand((short)wandX[j],(short)centroidY[j]);
					// Clearing first puts this trace's area in row 0. It also wipes the rank
					// columns, though area and sort stay in memory.
					IJ.run("Clear Results");
					IJ.run("Measure");
					
					// The table was just cleared, so this trace's area is in row 0.
					tracedArea = analyzer.getResultsTable().getColumn(ResultsTable.AREA)[0];
					}
					
				}//if
			}//for
		}//for
		
		// From here on, Measure adds one row per object in rank order, and these rows are
		// re-ranked after the loop.
		IJ.run("Clear Results");
		double angle = 0;
		
		for(int i=0;i<numberROI;i++){
			IJ.selectWindow("label_1.tif");
			for(int j=0;j<numberROI;j++){
				if (i==sort[j]){
					IJ.doWand((short)wandX[j],(short)centroidY[j]);
					angle = theta[j] - 90;			
				}//if
			}//for
			
			IJ.run("Measure");
			
			IJ.selectWindow("label.tif");
			// The outline from the last doWand is reapplied to label.tif, and then to plate.tif
			// for copying.
			IJ.run("Restore Selection");
			
			IJ.run("Label");
			IJ.selectWindow("plate.tif");
			IJ.run("Restore Selection");
			IJ.run("Copy");
			IJ.selectWindow("CHRstack");
			if (allslice==1){
				
				IndexColorModel icm;
				icm = (IndexColorModel)ip.getColorModel();
				byte[] rr=new byte[256];
				icm.getReds(rr);
				colorR=rr[255]&0xff;
				IJ.run("Grays");
			}//if
			// Steps to slice i+1, so the object of rank i lands in its own slice.
			IJ.run("Set Slice...", "slice=1");
			for(int j=0;j<i;j++){
				IJ.run("Next Slice [>]");
			}//for
			IJ.run("Paste");
			IJ.run("Select All");
			IJ.run("Invert", "slice");
			
			IJ.run("Select All");
			// Rotation sits between two inversions, so the image content keeps its original
			// polarity while any pixels the rotation fills in are inverted by the second Invert.
			IJ.run("Arbitrarily...", "slice angle="+angle+" interpolate");
			IJ.run("Select All");
			IJ.run("Invert", "slice");
			
			// For a single image the grays LUT is inverted again when the source LUT ends in red
			// 0.
			if( allslice==1 && colorR==0){
				IJ.run("Invert LUT");
			}//if
			
		}//for
		
		//==================================================================
		//Sort the new results
		//==================================================================
		
		area = rt.getColumn(ResultsTable.AREA);
		numberROI=area.length;
		sort=new int[numberROI];	
		sortables=new int[numberROI];
	
	//----------------------
	//Sorting area
	//----------------------
	
	for(int i=0;i<numberROI;i++){
		sort[i]=0;
		for(int j=0;j<numberROI;j++){
		if(area[j] > area[i]) sort[i]++;
		}
		
	}

	
	//equal areas get distinct ranks
	for(int i=0;i<numberROI;i++){
		for(int j=0;j<numberROI;j++){
			for(int k=j+1;k<numberROI;k++){
				if(sort[k]==sort[j]){
					sort[j]=sort[j]+1;
			}
			}
			rt.setValue("Area_sort", j, sort[j]);
			sortables[j]=sort[j];
			
			rt.setValue("Manual_sort", j, sortables[j]);
			
		}//for
	}//for
	
	
	//set sorting result->result table
	for(int i=0;i<numberROI;i++){
		rt.setValue(21,i,sort[i]+1);
		rt.setValue(22,i,sortables[i]+1);
	}
	
	analyzer.updateHeadings();
	
	IJ.write("---");
	
		// CHRstack is current after the loop, so the montage is built from it.
		IJ.run("Make Montage...");
		IJ.selectWindow("CHRstack");
		IJ.resetThreshold();
		IJ.selectWindow("label_1.tif");
		IJ.run("Close");
		IJ.selectWindow("label.tif");
		IJ.resetThreshold();
		IJ.selectWindow("Montage");
		IJ.run("Rename...", "title=Sort_AREA");
		
		if(allslice == 3){
			IJ.selectWindow("Sort_AREA");
			// For a stack, an RGB copy is kept. Sort_AREA is split into channel slices and stepped
			// back to the original slice.
			IJ.run("Duplicate...", "title=RGB_SortArea duplicate");
			
			IJ.selectWindow("Sort_AREA");
			IJ.run("RGB Stack");
			IJ.run("Set Slice...", "slice=1");		
			for(q=0;q<slice-1;q++) IJ.run("Next Slice [>]");
		}//if
		
	IJ.run("Tile");
	
	IJ.showStatus("CHIAS4 v0.4bata developed by Hana Mori 2005.01.27");
	
	IJ.selectWindow("Sort_AREA");
	
	}//run	
	
	public void run(String arg){
	}	
	
	public int setup(String arg, ImagePlus imp){
		this.imp=imp;	
	return DOES_ALL;
	}
}//sortimagetwo
