/*
 * Builds a 256-entry red-to-black lookup table, installs it on the current image and then inverts
 * it.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;

import java.awt.image.IndexColorModel;

public class Red_ implements PlugIn {
	public void run (String arg) {

	byte reds[] = new byte[256];
	byte greens[] = new byte[256];
	byte blues[] = new byte[256];


	// The loop stops at 254, so entry 255 stays black; after Invert LUT that black sits at index
	// 0, and index 255 becomes (255,128,128).
	for (int i=0; i<255; i++) {
  	    reds[i]=(byte)(255-i);
  	    greens[i]=(byte)(128-0.5*i);
  	    blues[i]=(byte)(128-0.5*i);
	}
	IndexColorModel cm = new IndexColorModel(8, 256, reds, greens, blues);

	ImagePlus imp = WindowManager.getCurrentImage();
	imp.getProcessor().setColorModel(cm);
	imp.updateAndDraw();
	IJ.run("Invert LUT");
	}

}
