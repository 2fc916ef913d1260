/*
 * Turns a three-slice image into one RGB image split into a three-channel stack, then copies each
 * original slice into the matching channel, via a temporary copy named temp.
 */
import ij.IJ;
import ij.plugin.PlugIn;

public class to_RGB_Stack implements PlugIn {
    public void run(String theArg){
    	IJ.run("Rename...", "title=plate.tif");
		IJ.run("Duplicate...", "title=temp duplicate");
		IJ.run("Set Slice...", "slice=1");
		IJ.selectWindow("plate.tif");
		IJ.run("Set Slice...", "slice=1");
		IJ.run("Delete Slice");
		IJ.run("Delete Slice");
		IJ.run("RGB Color");
		IJ.run("RGB Stack");
		IJ.run("Set Slice...", "slice=1");
		// Slices advance only twice, since there are three.
		for(int i=0;i<3;i++){
			IJ.selectWindow("temp");
			IJ.run("Select All");
			IJ.run("Copy");
			if(i<2){
				IJ.run("Next Slice [>]");
			}
			IJ.selectWindow("plate.tif");
			IJ.run("Paste");
			if(i<2){
				IJ.run("Next Slice [>]");
			}
		}

		IJ.selectWindow("temp");
		IJ.run("Close");
		IJ.selectWindow("plate.tif");
    }
}
