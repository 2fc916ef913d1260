/*
 * Applies the Grays table, inverts it and then runs the set foreAndBack command.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class Grays_WhiteBackground  implements PlugIn{

	@Override
	public void run(String arg) {
		IJ.run("Grays");
		IJ.run("Invert LUT");
		IJ.run("set foreAndBack ");
	}

}
