/*
 * Shifts the area of the current selection in every slice of the stack by a number of pixels. It
 * asks for a counterstain slice and for horizontal and vertical shifts, and the setup argument
 * chooses the defaults. It renames the image, makes the selection ROI 0 in a fresh ROI Manager,
 * and applies the grays LUT. On each slice it cuts ROI 0, moves the selection and pastes the
 * contents there.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.measure.Measurements;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

public  class Separate_ShortArm implements PlugInFilter, Measurements{

	ImagePlus imp;
	// "R" or "L" (commands Separate ShortArmR and L) offer a sideways shift instead of upward.
	String side;
    public void run (String arg) {
    }

    public int setup(String arg, ImagePlus imp) {
        this.imp = imp;
        // side only sets the defaults of the two shift prompts.
        this.side = arg;
        return DOES_ALL;
    }

    public void run(ImageProcessor ip) {
    	ImagePlus imp = WindowManager.getCurrentImage();
    	int pp = imp.getCurrentSlice();

    	// The default is the current slice, and the entry is truncated to an int before that slice
    	// is shown.
    	GenericDialog gd = new GenericDialog("Enter Counter stain Slice.", IJ.getInstance());
    	gd.addNumericField("Enter Counter stain Slice(1-3) =  ", pp, 0);
    	gd.showDialog();
    	if (gd.wasCanceled()) return;
    	int px = (int)gd.getNextNumber();
    	IJ.setSlice(px);

    	// Defaults: "R" gives 2 and "L" gives -2 horizontally; an empty argument gives 2
    	// vertically, and every other default is 0.
    	double nn = IJ.getNumber("Input the number of the shifting pixels; (Horizontally) ", side.equals("R") ? 2 : side.equals("L") ? -2 : 0);
    	// Cancelling either prompt returns before the image is renamed or changed.
    	if (nn == IJ.CANCELED) return;
    	double mm = IJ.getNumber("Input the number of the shifting pixels; (Vertically) ", side.equals("") ? 2 : 0);
    	if (mm == IJ.CANCELED) return;
    	int n = (int)nn;
    	int m = (int)mm;
		imp.getStack();
		int pl = imp.getStackSize();
		imp.unlock();

    	IJ.run("Rename...", "title=Plate_Cen.tif");

	    // Opening, closing and reopening the manager leaves the current selection as its only ROI,
	    // index 0, which the loop selects on each slice.
	    IJ.run("ROI Manager...");
	    IJ.selectWindow("ROI Manager");
     	IJ.run("Close");
     	IJ.run("ROI Manager...");
     	IJ.runMacro("roiManager('Add')");
	    IJ.run(imp, "Grays", "");

		IJ.setBackgroundColor(0, 0, 0);
		for(int j=1; j<=pl; j++){
			IJ.setSlice(j);
			IJ.run("Select All");

			if(j==px){
				IJ.setBackgroundColor(0, 0, 0);
			}

			// On all slices other than the counterstain slice, zeros become 1 and the cut hole is
			// filled with 1, so those slices end with no zero pixels.
			if(j!=px){
				IJ.setBackgroundColor(1, 1, 1);
			}
			if(j!=px){
		        IJ.runMacro("changeValues(0, 1, 1);");
			}
			IJ.runMacro("roiManager('Select', 0)");
	     	IJ.setSlice(j);
	     	IJ.run("Cut", "slice");

	     	//input number of pixel for shifting box.
	     	if(n>=0){
		    	for(int pt=0; pt<n; pt++){
		    		IJ.runMacro(" {getSelectionBounds(x, y, width, height);setSelectionLocation(x+1, y);} ");
		    	}
	     	}
	     	else{
	     		for(int pt=0; pt<-n; pt++){
	     			IJ.runMacro(" {getSelectionBounds(x, y, width, height);setSelectionLocation(x-1, y);} ");
	     		}
	     	}

	     	//input number of pixel for shifting box.
	     	if(m>=0){
		    	for(int pt=0; pt<m; pt++){
		    		IJ.runMacro(" {getSelectionBounds(x, y, width, height);setSelectionLocation(x, y-1);} ");
		    	}
	     	}
	     	else{
	     		for(int pt=0; pt<-m; pt++){
	     			IJ.runMacro(" {getSelectionBounds(x, y, width, height);setSelectionLocation(x, y+1);} ");
	     		}
	     	}
	     	IJ.setSlice(j);
	     	// Paste places the cut contents into the selection at its new location.
	     	IJ.run("Paste", "slice");

		}
		// Restores black background and white foreground and shows the counterstain slice again.
		IJ.setBackgroundColor(0, 0, 0);
		IJ.setForegroundColor(255, 255, 255);
	    IJ.setSlice(px);

    }
}
