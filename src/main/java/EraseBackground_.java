/*
 * Erases the background of the Plate image with a mask built on the temp window. It clears outside
 * temp's selection, fills inside it and inverts it, then subtracts temp from sample in place.
 * Sample is copied, sample and temp are closed, and Plate is median-filtered before the copy is
 * pasted in. Windows named temp, sample and Plate must be open.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.Measurements;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public class EraseBackground_  implements PlugInFilter, Measurements{
	ImagePlus imp;

@Override
public int setup(String arg, ImagePlus imp) {
	this.imp = imp;
	return DOES_ALL;
}

@Override
public void run(ImageProcessor arg0) {
    imp.unlock();
    
    ImagePlus img1 = WindowManager.getCurrentImage();
    img1.getStack();//stack information
    
    IJ.selectWindow("temp");
    IJ.resetThreshold();
  	IJ.run("Colors...", "foreground=white background=black");
	IJ.run("set foreAndBack ");
    IJ.run("Clear Outside", "slice");
    IJ.run("Fill", "slice");
    IJ.run("Select All");
    IJ.run("Invert");
	IJ.run("Image Calculator...", "image1=sample operation=Subtract image2=temp ");
	IJ.selectWindow("sample");
	IJ.run("Select All");
	// The copy has to happen before sample is closed, since the paste into Plate relies on it.
	IJ.run("Copy");
	IJ.run("Close");
	
	
	IJ.selectWindow("temp");
	IJ.run("Close");
	IJ.selectWindow("Plate");
	IJ.run("Median...", "radius=1.5 stack");
	IJ.run("Paste");
    
    int nImp =WindowManager.getCurrentImage().getStackSize();
	// On a three-slice stack, everything outside the nonzero pixels is cleared to black in every
	// slice.
	if(nImp==3){
		IJ.setThreshold(1, 255);
		IJ.run("Create Selection");
		IJ.run("Colors...", "foreground=white background=black");
	    IJ.run("Clear Outside", "stack");
}
	IJ.resetThreshold();
   
}

public void run(String arg0) {
	
}



}
