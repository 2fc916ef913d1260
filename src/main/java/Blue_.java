/*
 * Builds a blue-tinted 256-entry lookup table, sets it on the current image's processor, redraws
 * the image and then runs Invert LUT to reverse the table.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;

import java.awt.image.IndexColorModel;

public class Blue_ implements PlugIn {

	@Override
	public void run(String arg) {
		byte [] r_value = new byte[256];
        byte [] g_value = new byte[256];
        byte [] b_value = new byte[256];
        
        
       // Red and green fall from 128 by half a step per index while blue falls from 255 by one
       // step, so index 100 gives (78, 78, 155).
       for(int i=0; i<255;i++){
           r_value[i] = (byte)(128 - 0.5*i);//red
           g_value[i] = (byte)(128 - 0.5*i);//green
           b_value[i] =  (byte)(255-1*i);//blue
       }
       IndexColorModel cm =new IndexColorModel(8,256,r_value,g_value,b_value);
       
       ImagePlus imp = WindowManager.getCurrentImage();
       ImageProcessor ip = imp.getProcessor();
       ip.setColorModel(cm);
       imp.updateAndDraw();
       IJ.run("Invert LUT");
	
	}

}
