import ij.IJ;
import ij.plugin.PlugIn;

public class C05_draw_centromere_ implements PlugIn {

@Override
public void run(String arg) {
    // Tool 2 is the polygon selection tool, drawn with one-pixel lines.
    IJ.setTool(2);
   IJ.run("Line Width...", "line=1");
	
}

}
