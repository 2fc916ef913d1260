/*
 * Turns the thresholded area into a selection, clears the threshold and stores the selection in
 * the ROI Manager.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class createROI_  implements PlugIn {

	public void run(String args) {
		IJ.run("Create Selection");
		IJ.resetThreshold();
		IJ.run("ROI Manager...");
		IJ.runMacro("roiManager('Add');");
	}

}
