/*
 * Stores the current selection in the ROI Manager and stores a copy rotated 180 degrees and
 * spline-fitted, then combines the two and enlarges the result by one pixel. It runs the image
 * Rotate command at 180 degrees on the stack with that selection active, then closes the manager.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class R180_ implements PlugIn {
	public void run(String arg) {
	     	IJ.runMacro("roiManager('Add')");
	     	IJ.run("Rotate...", "angle=180");
	     	IJ.run("Fit Spline");
	     	IJ.runMacro("roiManager('Add')");
	     	IJ.runMacro("roiManager('Combine')");
	     	IJ.run("Enlarge...", "enlarge=1");
	     	// The trailing space selects the image Rotate command, while the call above without it
	     	// rotates only the selection.
	     	IJ.run("Rotate... ", "angle=180 grid=1 interpolation=Bilinear fill stack");
	     	IJ.run("Select None");     	
	     	IJ.runMacro("selectWindow('ROI Manager')");
     		IJ.run("Close");
	}
}
