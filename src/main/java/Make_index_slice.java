import ij.IJ;
import ij.plugin.PlugIn;

/**
 * This plugin copies the current slice, adds a new slice after slice 3 and pastes the copy into it.
 * The new slice is then turned into a binary mask: pixels from 1 to 255 become white, the rest black.
 */
public class Make_index_slice implements PlugIn {

	public void run(String arg) {
		IJ.run("Colors...", "foreground=white background=black");//set black background
		// Copying must come before Add Slice, because afterwards the current slice is the new
		// empty one.
		IJ.run("Copy");//copy the current slice
		IJ.run("Set Slice...", "slice=3");//jump to slice 3
		IJ.run("Select All");//select the whole slice
		// The new slice goes right after slice 3 and becomes current, so Paste and Fill act on it.
		IJ.run("Add Slice");//add new slice to stack
		IJ.run("Paste");//paste the copied slice into the new slice
		IJ.setThreshold(1, 255);//threshold at 1 and maximum
		IJ.run("Create Selection");//create selection from threshold
		
		IJ.run("Fill", "slice");//fill the selection with the foreground (white)
		IJ.run("Clear Outside", "slice");//set current slice background to black
		IJ.resetThreshold();
		IJ.run("Select None");
	}

}
