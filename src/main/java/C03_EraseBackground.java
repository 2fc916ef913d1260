/*
 * Asks the user to confirm that the current slice is a counter stain image, and runs
 * EraseBackground only when the dialog is confirmed.
 */
import ij.IJ;
import ij.gui.GenericDialog;
import ij.plugin.PlugIn;

public class C03_EraseBackground implements PlugIn {

	@Override
	public void run(String arg) {
		GenericDialog gd = new GenericDialog("CAUTION", IJ.getInstance());
		gd.addMessage("Is this slice a counter stain image?");
		gd.showDialog();
		// Cancelling leaves the image untouched.
		if(gd.wasCanceled()){
		} else{
			IJ.run("EraseBackground ");
		}
		
	}

}
