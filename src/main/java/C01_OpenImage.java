/*
 * Opens an image through a file dialog, runs the adjustType command and moves the window to screen
 * position 200, 100.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class C01_OpenImage implements PlugIn {

@Override
public void run(String arg) {
	IJ.open("");
    IJ.run("adjustType ");	
    IJ.runMacro("setLocation(200, 100)");
}

}
