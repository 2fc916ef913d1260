/*
 * Runs the set foreAndBack and SetDensity commands in that order, then brings the Threshold window
 * to the front.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class C02_SetDensity implements PlugIn {

	@Override
	public void run(String arg) {
		 
		IJ.run("set foreAndBack ");
	    
		IJ.run("SetDensity ");
	IJ.selectWindow("Threshold");
	}

}
