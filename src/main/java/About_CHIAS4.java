/*
 * Shows one message box giving the plug-in set's version, authors, date and required ImageJ
 * release.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class About_CHIAS4 implements PlugIn {

	@Override
	public void run(String arg) {
		 IJ.showMessage("CHIAS4: ver.1.02  Author: Taro Yamada, Hanako Suzuki and Jiro Tanaka,  DATE:2011.06.28, This version requires ImageJ v1.44");
	}

}
