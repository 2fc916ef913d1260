import ij.IJ;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;

public class C07_draw_midribline_ implements PlugIn {

@Override
public void run(String arg) {
    // The segmented line tool, drawn with one-pixel lines.
    IJ.setTool(Toolbar.POLYLINE);
   IJ.run("Line Width...", "line=1");
	
}

}
