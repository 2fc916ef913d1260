/*
 * Delegates wholly to the Separate ShortArm command, adding no work of its own.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class C06_Detect_centromere  implements PlugIn {

	@Override
	public void run(String arg) {
		IJ.run("Separate ShortArm");
		
	}

}
