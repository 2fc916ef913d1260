/*
 * Duplicates the whole current stack as "copy", moves the copy to the slice that was showing in
 * the source, and then runs the AutoDetect chromomere command on it.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.Measurements;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public  class Scan_chromomere implements PlugInFilter, Measurements{
	ImagePlus imp;
    public void run(ImageProcessor ip) {
		//get the stack
    		ImagePlus imp = WindowManager.getCurrentImage();
		imp.getStack();
		imp.unlock();

		//get current slice number
		int slice = imp.getCurrentSlice();
		IJ.run("Duplicate...", "title=copy duplicate");

		IJ.run("Set Slice...", "slice=1");
		// Starting from slice 1, slice-1 Next Slice steps reach the original position; for current
		// slice 3 the loop steps twice.
		for(int i=0; i<slice-1; i++){
			IJ.run("Next Slice [>]");
		}
		
			IJ.run("AutoDetect chromomere", "title=RGBstack_chromomere");
}
	public void run(String arg) {}
    /**
     * setup keeps the image and accepts every image type, while run works on whatever image is
     * current.
     */
    public int setup(String arg, ImagePlus imp) {
        this.imp = imp;
        return DOES_ALL;
    }
}
