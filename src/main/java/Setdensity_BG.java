/*
 * Selects the whole image, switches to the wand tool, and opens the Threshold dialog.
 */
import ij.IJ;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;

public class Setdensity_BG implements PlugIn {
	public void run(String arg) {
		IJ.run("Select All");
		IJ.setTool(Toolbar.WAND);
		IJ.run("Threshold...");
	}
}
