/*
 * Installs six toolbar action tools from one macro source string. Each tool's body only runs
 * another command by its menu name, such as 'averageCP ', 'tile graygram' or the three Step3
 * threshold and fix commands.
 */
import ij.plugin.MacroInstaller;
import ij.plugin.PlugIn;

public class install_tools3 implements PlugIn {
	public void run(String arg){
	// Command names go to run() exactly as written, so any trailing space is part of the name.
	new MacroInstaller().install(
		"macro 'MenuC Action Tool --C55a T0608C T5608l T7608o Tb608s Tf608e T0f12A T7f12l Tcf12l '"
		+" {run('closeAllwindows ');}"
		//AVG
		+"macro 'AVG Action Tool -C0d0 T06102 T0f12A T7f12V Tcf12G'"
		+" {run('averageCP ');}"
		+"macro 'Align  Action Tool -C0d0 T06102 T0f09A T5f09l T8f09i Taf09g Tff09n'"
		+" {"
		+"run('tile graygram');"
		+"}"
	
		//binary
		+"macro 'Thres Action Tool -Cc00 T06103 C55a  T0f09t T4f09h T8f09r Tbf09e Tff09s'"
		+" {run('Step3 1 Threshold tileImage');}"
		+"macro 'FIXg Action Tool -Cc00 T06103 C55a T0f10F T5f10i T8f10x C999 Tdf12G  '"
		+" {run('Step3 2 Fix gray area');}"
		+"macro 'FIXb Action Tool -Cc00 T06103 C55a T0f10F T5f10i T8f10x C000 Tdf12B  '"
		+" {run('Step3 3 Fix Black area');}"
	);

}//run
}
