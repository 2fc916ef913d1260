/*
 * Makes a background-subtracted copy of the current image and leaves the Threshold dialog open
 * with the wand tool. A median-filtered duplicate "sample" and a mean-filtered duplicate "temp"
 * are subtracted. The 8-bit result replaces the old "temp".
 */
import ij.IJ;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;

public class SetDensity_ implements PlugIn {

	public void run (String arg){

		IJ.run("Rename...", "title=Plate");
		IJ.run("Duplicate...", "title=sample");
		IJ.runMacro("setLocation(195, 95)");
		// The slice option limits the median filter to the current slice.
		IJ.run("Median...", "radius=1.5 slice");
		

		IJ.run("ROI Manager...");
		IJ.run("Duplicate...", "title=temp");
		IJ.runMacro("setLocation(205, 105)");
		IJ.selectWindow("temp");
		IJ.run("Select All");

		try{
			// Without options, the Mean command shows its own dialog for the radius.
			IJ.run("Mean...");
			// A 32-bit result keeps negative differences until the 8-bit conversion.
			IJ.run("Image Calculator...", "image1=sample operation=Subtract image2=temp create 32-bit");
			
			IJ.run("8-bit");
			IJ.run("Rename...", "title=SubtractionImage");
			IJ.runMacro("setLocation(195, 95)");
			IJ.selectWindow("temp");
			IJ.run("Close");
			IJ.selectWindow("SubtractionImage");
			IJ.run("Rename...", "title=temp");
			IJ.selectWindow("temp");
			IJ.runMacro("setLocation(205, 105)");
			IJ.run("Threshold...");
			IJ.selectWindow("Threshold");
		}

		catch (ArithmeticException ex) {
			return;
		}
		
		
		finally {
			IJ.setTool(Toolbar.WAND);
			IJ.selectWindow("temp");
			IJ.runMacro("setLocation(205, 105)");
			IJ.run("Threshold...");
			IJ.selectWindow("Threshold");
		}
	}
}
