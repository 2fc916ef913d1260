/*
 * Installs a menu action tool, four click tools and three keyboard-shortcut macros from one macro
 * source string. Three click tools wand-select the object under the cursor and then switch the
 * active toolbar slot with setTool. The fourth runs 'sort 2 images' before switching.
 */
import ij.plugin.MacroInstaller;
import ij.plugin.PlugIn;

public class install_tools_ implements PlugIn {
	public void run(String arg){
	// A bracketed letter in a macro name binds that macro to the key. Names containing 'Tool'
	// become toolbar tools, with their icon code following the name.
	new MacroInstaller().install(
		//Menu
	    "macro 'Menu Action Tool -C55a T0610C T5608H Ta608I Tb608A Tf608S '"
		+"{run('CHIAS4_Menu');}"
		//Rotate180
		+"macro 'Rotate180 Tool -C0d0T0610RT0f121T7f128Tcf120'"
		+"{run('ROI Manager...');selectWindow('ROI Manager');run('Close');"
		+"getCursorLoc(x, y, z, flags);"
		+"doWand(x, y);"
		+"run('R180 ');"
		+"setTool(16);"
		+"}"
	
		
		+"macro '1Tool -C0a0 T4f131 Cc00 T06101 T6609- Ta6092'"
		+" {"
		+"resetThreshold();"
		+"getCursorLoc(x, y, z, flags);"
		+"doWand(x, y);"
		+"setTool(18);"
		+"}"
		+"macro '2Tool -C0a0 T4f132  Cc00 T06101 T6609- Ta6092'"
		+" {"
		+"getCursorLoc(x, y, z, flags);"
		+"doWand(x, y);"
		+"setTool(19);"
		+"}"
		//changeTool
		+"macro 'changeTool -C0a0T0f12C ?@T5f08h ?@T9f08a ?@Taf08n ?@Tcf08g  Tff09e Cc00 T06101 T6609- Ta6092'"
		+" {"
		+"run('sort 2 images');"
		+"setTool(17);"
		+"}"
		
		+"macro 'C05 draw centromere [d]'"
		+" {run('C05 draw centromere ');}"
		
		+"macro 'C06 Detect centromere[c]'"
		+" {run('C06 Detect centromere');}"

		+"macro 'midribline[l]'"
		+"{run('C07 draw midribline ');}"
		);
	
}//run
}
