/*
 * Checks that the current image has one or three slices and restores the previous selection with a
 * one-pixel line width. On a three-slice stack it asks which slice to use, and then it runs
 * getProfile.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;

public class C08_Measure_CP implements PlugIn {

@Override
	public void run(String arg) {
		
		 ImagePlus img1 = WindowManager.getCurrentImage();
		 img1.getStack();//stack information
		 int nImp =img1.getStackSize();
		 IJ.run("Select None");
		 IJ.run("Restore Selection");
			if(nImp !=1 && nImp!=3){
				IJ.error("8-bit grayscale or RGB stack required");
				return;
			}
			IJ.run("Line Width...", "line=1");
			
			if(nImp==3){
				double color_slice  = IJ.getNumber("Select slice R=1, G=2,B=3", 1);
					// Values below 1 or between the listed ones, such as 0 or 1.5, match no branch
					// and go on to getProfile on the current slice; only values above 3 abort.
					if(color_slice==1)
					IJ.run("Set Slice...", "slice=1");
					else if(color_slice==2)
					IJ.run("Set Slice...", "slice=2");
					else if(color_slice==3)
					IJ.run("Set Slice...", "slice=3");
					else if(color_slice >3){
						IJ.error("Select slice R=1, G=2,B=3");
						return;
					}
				
			}
			
			IJ.run("getProfile ");
			
	}

}
