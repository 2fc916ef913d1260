/*
 * Builds a numbered color key: a 30-slice stack in which slice i holds gray value i is tiled into
 * a labeled 6 by 5 montage, which is then shown through the IndexLUT command with the dropper tool
 * selected.
 */
import ij.IJ;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;

public class O06_createColorLabel implements PlugIn {
	
	public void run(String arg) {

        IJ.run("New...", "name=pallete type=8-bit fill=White width=20 height=20 slices=30");
		
        for(int i=1; i<=30; i++){
        	// Slice i is filled with value i, so montage tile i shows the color IndexLUT gives to
        	// value i; Next Slice keeps the current slice in step with i.
        	IJ.setForegroundColor(i, i, i);
        	IJ.run("Select All");
            IJ.run("Fill", "slice");
            IJ.run("Next Slice [>]");
        }
        
        IJ.run("Make Montage...", "columns=6 rows=5 scale=1 first=1 last=30 increment=1 label borders");
        IJ.run("Rename...", "title=pallete_Label");
        IJ.selectWindow("pallete");
        IJ.run("Close");
        
        IJ.selectWindow("pallete_Label");
        IJ.run("IndexLUT ");
        IJ.setTool(Toolbar.DROPPER);
	}

}
