import ij.IJ;
import ij.plugin.PlugIn;

public class C07_draw_midribline_ implements PlugIn {

@Override
public void run(String arg) {
    // Tool 5 is the segmented line tool, drawn with one-pixel lines.
    IJ.setTool(5);
   IJ.run("Line Width...", "line=1");
	
}

}
