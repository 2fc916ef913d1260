/*
 * Offers, one prompt at a time, to save the current image, then runs SortROI. It renames plate.tif
 * to plate_normalized.tif and offers to save it, resets label.tif's threshold and offers to save
 * it, and then offers to save the ROI Manager set and the Sort_AREA image. Each prompt is a macro
 * yes/no question that saves as TIFF only on yes.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class C04_Sort2 implements PlugIn {

@Override
public void run(String arg) {
	IJ.runMacro("SaveImage1=getBoolean('Save This Image?');" 
			+"if (SaveImage1==1){"
			+"saveAs('Tiff');}");
	IJ.run("SortROI ");
	IJ.selectWindow("plate.tif");
	IJ.run("Rename...", "title=plate_normalized.tif");
	IJ.runMacro("SaveImage1=getBoolean('Save this plate_normalized image?');" 
			+"if (SaveImage1==1){"
			+"saveAs('Tiff');}");
	IJ.selectWindow("label.tif");
	IJ.resetThreshold();
	IJ.runMacro("SaveImage1=getBoolean('Save this label Image?');" 
			+"if (SaveImage1==1){"
			+"saveAs('Tiff');}");
	IJ.selectWindow("Sort_AREA");
	IJ.selectWindow("ROI Manager");
	// The set is written to the chosen directory joined by '/' to the typed name, which defaults
	// to roiset_.zip.
	IJ.runMacro("SaveROI1=getBoolean('Save This ROI Set? Select path and fileName ');" 
			+"if (SaveROI1==1){"
			+"pass1=getDirectory(' ');"
			+"roiname1=getString('Save As', 'roiset_.zip');"
			+"roiManager('Save',pass1+'/'+roiname1);"
			+"}");	
	
	IJ.selectWindow("Sort_AREA");
	IJ.runMacro("SaveImage1=getBoolean('Save this Sort Image?');" 
			+"if (SaveImage1==1){"
			+"saveAs('Tiff');}");
	
}

}
