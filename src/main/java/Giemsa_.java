/*
 * Builds a 256-entry lookup table and sets it on the current image, keeping blue at 255 while
 * green falls by one and red by a quarter per index.
 */
import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

public class Giemsa_ implements PlugIn {

	@Override
	public void run(String arg) {
		 byte [] r_value = new byte[256];
	     byte [] g_value = new byte[256];
	     byte [] b_value = new byte[256];
	     
	    
	    for(int i=0; i<255;i++){
	    	// Index 200, for example, gives red 205, green 55 and blue 255.
	    	r_value[i] = (byte)(255-0.25*i);//red
	        g_value[i] = (byte)(255-1*i);//green
	        b_value[i] = (byte)(255-0*i);//blue
	    }
	    IndexColorModel cm =new IndexColorModel(8,256,r_value,g_value,b_value);
	    
	    ImagePlus imp = WindowManager.getCurrentImage();
	    ImageProcessor ip = imp.getProcessor();
	    ip.setColorModel(cm);
	       imp.updateAndDraw();
	       
	}

}
