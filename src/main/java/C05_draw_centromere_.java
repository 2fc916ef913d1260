import ij.IJ;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;

public class C05_draw_centromere_ implements PlugIn {

@Override
public void run(String arg) {
    // The polygon selection tool, drawn with one-pixel lines.
    IJ.setTool(Toolbar.POLYGON);
   IJ.run("Line Width...", "line=1");
	
}

}
