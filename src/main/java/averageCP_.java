/*
 * Builds one average image from every open image, each holding an object whose vertical profile
 * shows a first (short) and a second (long) nonzero run separated by background. Each image is
 * rotated so its profile can be read, and the margin and both run lengths are recorded. The runs
 * are then moved so every short run ends at a shared row, and the images are stacked and padded
 * into a one-row montage. Each arm is traced with the wand, resized to the average length and
 * pasted into its own slice of a new stack, and the slices are averaged by Z projection.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.ProfilePlot;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;
import ij.plugin.filter.Analyzer;

/**
 * Creates an average image of the objects in the open images
 **/
public class averageCP_ implements PlugIn {
	public void run(String args) {
		// Per-image results are indexed by image number minus one, with room for 100 images.
		int[] centerP = new int[100];
		int[] shortL = new int[100];
		int[] longL = new int[100];
		int[] margin1 = new int[100];
		int p = WindowManager.getImageCount();
		if (p == 0) { IJ.noImage(); return; }
		int i = 0;
		int shortLn = 0;
		int longLn = 0;
		int stackn = 0;
		int shortLAv = 0;
		int longLAv = 0;
		int shortSum = 0;
		int longSum = 0;
		for (i = 1; i <= p; i++) {
			int p1 = 0;
			int margin = 0;
			int shortP = 0;
			int longP = 0;
			int mid = 0;
			int n1 = 0;
			int n7 = 0;
			IJ.run("Colors...",
					"foreground=white background=black ");
			IJ.runMacro("selectImage(" + i + ");");
			IJ.run("Rotate 90 Degrees Left");
			IJ.run("Select All");
			ImagePlus imp = WindowManager.getCurrentImage();
			imp.getStack();
			imp.unlock();
			ProfilePlot profile = new ProfilePlot(imp);
			IJ.run("Select All");
			double[] data = profile.getProfile();
			/* data contains arrays of vertical profile */
			IJ.runMacro("selectImage(" + i + ");");
			IJ.run("Select All");
			IJ.run("Rotate 90 Degrees Right");
			n1 = 0;
			// Only the unbroken run of zeros from index 0 is counted, because p1==n1 stops
			// matching after the first nonzero value. For data [0,0,5,5,5,0,7,7,0] the four scans
			// give margin 2, short 3, mid 1 and long 2.
			for (p1 = 0; p1 < data.length; p1++) {
				if (data[p1] == 0 && p1 == n1) {
					margin++;
					n1++;
				}
			} // margin1
			n1 = margin;
			for (p1 = margin; p1 < data.length; p1++) {
				if (data[p1] > 0 && p1 == n1) {
					shortP++;
					n1++;
				}
			} // shortL
			n7 = margin + shortP;
			n1 = n7;
			for (p1 = n7; p1 < data.length; p1++) {
				if (data[p1] == 0 && p1 == n1) {
					mid++;
					n1++;
				}
			} // Mid
			n7 = margin + shortP + mid;
			n1 = n7;
			for (p1 = n7; p1 < data.length; p1++) {
				if (data[p1] > 0 && p1 == n1) {
					longP++;
					n1++;
				}
			}// longL
			centerP[i - 1] = shortP + margin;
			shortL[i - 1] = shortP;
			longL[i - 1] = longP;
			margin1[i - 1] = margin;
			IJ.write("margin1=" + margin1[i - 1] + ",shortL=" + shortL[i - 1]
					+ ",Cen=" + centerP[i - 1] + ",LongL=" + longL[i - 1]);
			if (longLn < longP) {
				longLn = longP;
			}
			if (shortLn < shortP) {
				shortLn = shortP;
			}
			if (stackn < data.length) {
				stackn = data.length;
			}
			shortSum = shortSum + shortP;
			longSum = longSum + longP;
		}
		// Integer division truncates, so short lengths 3 and 4 over two images average to 3.
		shortLAv = shortSum / p;
		longLAv = longSum / p;
		int aveHeight = shortLAv + longLAv + 1;
		IJ.write("shortL=" + shortLn + ",LongL=" + longLn + "stackMAX,"
				+ stackn);
		IJ.write("shortLAve=" + shortLAv + ",LongLAve=" + longLAv);
		int maxArm = shortLn;
		if (maxArm < longLn) {
			maxArm = longLn;
		}
		// Leaves the longest arm plus 10 rows on each side of the center row maxArm+10; maxArm 30
		// gives a height of 81.
		int canvasHeight = (maxArm + 10) * 2 + 1;
		for (i = 0; i < p; i++) {
			IJ.runMacro("selectImage(" + (i + 1) + ");");
			IJ.run("Canvas Size...", "width=" + 12 + " height=" + canvasHeight
					+ " position=Top-Left");
			IJ.makeRectangle(0, margin1[i], 12, shortL[i] + longL[i] + 1);
			IJ.run("Cut");
			// Pastes the runs so every short run ends just above row maxArm+10, which lines up all
			// images on that row.
			IJ.makeRectangle(0, maxArm + 10 - shortL[i], 12, shortL[i] + longL[i] + 1);
			IJ.run("Paste");
		}
		IJ.run("Convert Images to Stack");
		IJ.run("Rename...", "title=Stack1.tif");
		// Pads each 12-pixel frame to 24 pixels wide, centered, so the center column of montage
		// cell n01 is n01*24-12.
		IJ.run("Canvas Size...", "width=" + 24 + " height=" + canvasHeight
				+ " position=Center zero");
		IJ.run("Make Montage...", "columns=" + p + " rows=1 scale=1 first=1 last="
				+ p + " increment=1 border=0");
		IJ.run("Rename...", "title=montage1.tif");
		// Splits the montage into three channel slices; the loop below leaves selected the channel
		// with the largest area between 1 and 255, and the wand works on that channel.
		IJ.run("RGB Stack");
		float max = 0;
		int slice = 0;
		int n01 = 1;
		int n002 = 3;
		// pick the color channel with the largest thresholded area
		for (n01 = 1; n01 <= n002; n01++) {
			IJ.run("Set Slice...", "slice=" + n01 + " ' ");
			IJ.setThreshold(1.0, 255.0);
			IJ.run("Select All");
			IJ.run("Clear Results");
			IJ.run("Set Measurements...", "area limit redirect=None decimal=3");
			IJ.run("Measure");
			float[] scoreA = Analyzer.getResultsTable().getColumn(ResultsTable.AREA);
			if (max < scoreA[0]) {
				max = scoreA[0];
				slice = n01;
			}
			IJ.run("Clear Results");
		}
		IJ.run("Set Slice...", "slice=" + slice + " ' ");

		IJ.newImage("stackAve", "RGB Black", 12, aveHeight, p);
		for (n01 = 1; n01 <= p; n01++) {
			IJ.selectWindow("montage1.tif");
			// Starts the wand one row above the alignment row, inside the short arm, and resizes
			// the traced arm to the average short length.
			IJ.doWand(n01 * 24 - 12, maxArm + 10 - 1);
			IJ.run("Duplicate...", "title=tempS duplicate");
			IJ.selectWindow("tempS");
			IJ.run("RGB Color");
			IJ.run("Select All");
			IJ.run("Size...", "width=" + 12 + " height=" + shortLAv
					+ " interpolate");
			IJ.run("Select All");
			IJ.run("Copy");
			IJ.selectWindow("stackAve");
			IJ.run("Set Slice...", "slice=" + n01 + " ' ");
			IJ.makeRectangle(0, 0, 12, shortLAv);
			IJ.run("Paste");
			IJ.selectWindow("tempS");
			IJ.run("Close");
		}
		for (n01 = 1; n01 <= p; n01++) {
			IJ.selectWindow("montage1.tif");
			// Starts the wand one row below the alignment row, where the long run lies because one
			// background row was cut with the runs. Pasting at shortLAv+1 leaves row shortLAv
			// black between the arms.
			IJ.doWand(n01 * 24 - 12, maxArm + 10 + 1);
			if (0 < longLAv) {
				IJ.run("Duplicate...", "title=tempL duplicate");
				IJ.selectWindow("tempL");
				IJ.run("RGB Color");
				IJ.run("Select All");
				IJ.run("Size...", "width=" + 12 + " height=" + longLAv
						+ " interpolate");
				IJ.run("Select All");
				IJ.run("Copy");
				IJ.selectWindow("stackAve");
				IJ.run("Set Slice...", "slice=" + n01 + " ' ");
				IJ.makeRectangle(0, shortLAv + 1, 12, longLAv);
				IJ.run("Paste");
				IJ.selectWindow("tempL");
				IJ.run("Close");
			}
		}
		IJ.selectWindow("stackAve");
		IJ.run("Z Project...", "start=1 stop=" + p
				+ " projection=[Average Intensity]");

	}
}
