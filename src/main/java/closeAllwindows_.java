/*
 * Converts the current image to 8-bit and clears results. Opens and then closes the ROI Manager
 * and Threshold windows, then closes windows until none remain.
 */
import ij.IJ;
import ij.WindowManager;
import ij.plugin.PlugIn;

/**
 * closeAll images and ROI
 **/
public class closeAllwindows_ implements PlugIn {
	public void run(String args) {
		IJ.run("8-bit");
		IJ.run("Clear Results");
		IJ.run("ROI Manager...");
		IJ.selectWindow("ROI Manager");
		IJ.run("Close");
		IJ.run("Threshold...");
		IJ.selectWindow("Threshold");
		IJ.run("Close");
		int n = WindowManager.getWindowCount();
		while(n>0){
			IJ.run("Close");
			n = WindowManager.getWindowCount();			
		}
	}
}
