import ij.IJ;
import ij.plugin.PlugIn;

/**
 * Erases the background signal outside the selection of an image by using
 * the ImageJ command "Clear Outside"
 **/
public class eraseBG_signal implements PlugIn {
	public void run(String args) {
		IJ.setBackgroundColor(1, 1, 1);
		IJ.run("Grays");
		IJ.run("Normalize ");
		IJ.run("Clear Outside", "slice");
		IJ.run("Colors...",
			"foreground=white background=black");
	}
}
