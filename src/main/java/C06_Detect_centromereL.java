/*
 * Delegates wholly to the Separate ShortArmL command, adding no work of its own.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class C06_Detect_centromereL  implements PlugIn {

@Override
public void run(String arg) {
	IJ.run("Separate ShortArmL");
	
}

}
