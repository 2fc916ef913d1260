/*
 * Builds one average image from every open image, where each arm of the object is split into
 * segments marked by gray labels and each segment is stretched to its own average length. The
 * profile scan records, for each image and label, a pixel count in h and the arm position at which
 * that label last appears in p2; their sums give hAve and p2Ave. The images are aligned on a
 * shared row and tiled into a montage. Each labelled rectangle is then duplicated, resized and
 * pasted into a slice of a new stack, its label value is painted into a two-pixel strip, and the
 * slices are averaged.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.ProfilePlot;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;
import ij.plugin.filter.Analyzer;

/**
 * Creates an average image of the open images, aligning the segments
 * labelled by gray value
 **/
public class averageCPi_ implements PlugIn {
	public void run(String args) {
		// Arrays h and p2 are indexed by image and then by gray label. Label 0 is never written,
		// so p2[z][0] stays 0 and serves as the start of the first segment.
		int[] centerP = new int[100];
		int[] shortL = new int[100];
		int[] longL = new int[100];
		int[] margin1 = new int[100];
		int[][] h = new int[100][256];
		int[] hSum = new int[256];
		int[] hAve = new int[256];
		int[] p2Sum = new int[256];
		int[] p2Ave = new int[256];
		int k = 1;
		int maxCount = 0;
		int maxCountL = 0;
		int[][] p2 = new int[100][256];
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
			// Replaces the full selection with a strip two pixels high at the top of the rotated
			// image, so the profile comes from that strip only.
			IJ.run("Specify...", " height=2 x=0 y=0");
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
			int n8 = n1;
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
					// Each labelled pixel records the current short length as its label's end
					// position and is counted. maxCount ends as the highest label from k to 254
					// counted in this image. Short values [1,1,1,2,2] give p2[1]=3, p2[2]=5,
					// h[1]=3, h[2]=2 and maxCount=2.
					for (int n4 = k; n4 < 255; n4++) {
						if (data[p1] == n4) {
							p2[i - 1][n4] = shortP;
						}
						if (data[p1] == n4) {
							h[i - 1][n4] = h[i - 1][n4] + 1;
						}
						if (h[i - 1][n4] > 0) {
							maxCount = n4;
						}

					}
					n1++;
				}
			} // counted & reported

			n7 = margin + shortP;
			n8 = n7;
			for (p1 = n7; p1 < data.length; p1++) {
				if (data[p1] == 0 && p1 == n8) {
					mid++;
					n8++;
				}
			} // Mid

			n8 = margin + shortP + mid;
			n1 = n8;
			for (p1 = n8; p1 < data.length; p1++) {
				if (data[p1] > 0 && p1 == n1) {
					longP++;
					n1++;
					// Long labels must be above maxCount, and positions restart at 1. Long values
					// [3,3,4] give p2[3]=2, p2[4]=3, h[3]=2, h[4]=1 and maxCountL=4.
					for (int n4 = maxCount + 1; n4 < 255; n4++) {
						if (data[p1] == n4) {
							p2[i - 1][n4] = longP;
						}
						if (data[p1] == n4) {
							h[i - 1][n4] = h[i - 1][n4] + 1;
						}
						if (h[i - 1][n4] > 0) {
							maxCountL = n4;
						}
					}
				}
			}// longL&report

			centerP[i - 1] = shortP + margin;
			shortL[i - 1] = shortP;
			longL[i - 1] = longP;
			margin1[i - 1] = margin;
			
			IJ.write("margin1=" + h[i - 1][0] + ",1="+ h[i - 1][1] + ",2="+ h[i - 1][2] + ",3="+ h[i - 1][3] + ",4="+ h[i - 1][4]+ "count" + maxCount
					+ "countL" + maxCountL);
			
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

			int ps = 1;
			// Index 0 is skipped, so it stays 0 in the sums and in the averages.
			for (ps = 1; ps < 256; ps++) {
				hSum[ps] = hSum[ps] + h[i - 1][ps];
			}
			for (ps = 1; ps < 256; ps++) {
				p2Sum[ps] = p2Sum[ps] + p2[i - 1][ps];
			}

		}
		shortLAv = shortSum / p;
		longLAv = longSum / p;
		int aveHeight = shortLAv + longLAv + 1;

		int ps = 1;
		// Averages truncate; end positions of 3 and 4 average to 3.
		for (ps = 1; ps < 256; ps++) {
			hAve[ps] = hSum[ps] / p;
		}
		int lp = 1;
		for (lp = 1; lp < 256; lp++) {
			p2Ave[lp] = p2Sum[lp] / p;
		}

		IJ.write("1=" + hSum[1] + ",2=" + hSum[2] + ",3=" + hSum[3] + ",4="
				+ hSum[4]);
		IJ.write("1=" + hAve[1] + ",2=" + hAve[2] + ",3=" + hAve[3] + ",4="
				+ hAve[4]);

		IJ.write("shortL=" + shortLn + ",LongL=" + longLn + "stackMAX,"
				+ stackn);
		IJ.write("shortLAve=" + shortLAv + ",LongLAve=" + longLAv);
		int maxArm = shortLn;
		if (maxArm < longLn) {
			maxArm = longLn;
		}
		int canvasHeight = (maxArm + 10) * 2 + 1;
		for (i = 0; i < p; i++) {
			IJ.runMacro("selectImage(" + (i + 1) + ");");
			IJ.run("Canvas Size...", "width=" + 12 + " height=" + canvasHeight
					+ " position=Top-Left");
			// When no image has a long run, only the short run is moved and the extra row is not
			// cut.
			if (0 < longLn) {
				IJ.makeRectangle(0, margin1[i], 12, shortL[i] + longL[i] + 1);
			} else {
				IJ.makeRectangle(0, margin1[i], 12, shortL[i]);
			}
			IJ.run("Cut");
			if (0 < longLn) {
				IJ.makeRectangle(0, maxArm + 10 - shortL[i], 12, shortL[i] + longL[i] + 1);
			} else {
				IJ.makeRectangle(0, maxArm + 10 - shortL[i], 12, shortL[i]);
			}
			IJ.run("Paste");
		}
		IJ.run("Convert Images to Stack");
		IJ.run("Rename...", "title=Stack1.tif");
		IJ.run("Canvas Size...", "width=" + 24 + " height=" + canvasHeight
				+ " position=Center zero");
		IJ.run("Make Montage...", "columns=" + p + " rows=1 scale=1 first=1 last="
				+ p + " increment=1 border=0");
		IJ.run("Rename...", "title=montage1.tif");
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
		int z=0;
		// For each image and short label, takes the rows from the previous label's end to this
		// label's end in montage cell z, starting 6 pixels in and 10 pixels wide. With p2 values
		// of 3 and 5, label 1 spans the first 3 rows of the short run and label 2 the next 2. Each
		// piece is resized to the gap between the averaged end positions.
		for (z = 0; z < p; z++) {
			for (n01 = 1; n01 <= maxCount; n01++) {

				IJ.selectWindow("montage1.tif");
				IJ.makeRectangle(z * 24 + 6, maxArm + 10 - shortL[z] + p2[z][n01-1],
						10, p2[z][n01]- p2[z][n01 - 1]);
				// Each source rectangle is also kept in the ROI Manager.
				IJ.runMacro("roiManager('add');");
				IJ.run("Duplicate...", "title=tempS duplicate");
				IJ.selectWindow("tempS");
				IJ.run("RGB Color");
				IJ.run("Select All");
				IJ.run("Size...", "width=" + 12 + " height=" + (p2Ave[n01]-p2Ave[n01-1])
						+ " interpolate");
				IJ.run("Select All");
				IJ.run("Copy");
				IJ.selectWindow("stackAve");
				IJ.run("Set Slice...", "slice=" + (z + 1) + " ' ");
				IJ.makeRectangle(0, p2Ave[n01 - 1], 12, p2Ave[n01]-p2Ave[n01-1]);
				IJ.run("Paste");
				// Paints the two rightmost columns of the pasted segment in gray level n01, so the
				// label survives in the averaged image.
				IJ.makeRectangle(10, p2Ave[n01 - 1], 2, p2Ave[n01]-p2Ave[n01-1]);
				IJ.setForegroundColor(n01, n01, n01);
				IJ.run("Fill", "slice");
				IJ.selectWindow("tempS");
				IJ.run("Close");

				IJ.setForegroundColor(255, 255, 255);
			}

		}
		if (0 < longLAv) {
		for (z=0;z<p;z++){
			for (n01 = maxCount+1; n01 <= maxCountL; n01++) {
			    IJ.selectWindow("montage1.tif");
			    // The first long label starts right after the alignment row and uses its pixel
			    // count h, because p2 at maxCount holds a short-arm position. Later long labels
			    // use p2 differences measured from that row.
			    if (n01-1 == maxCount ){
			    	
					IJ.makeRectangle(z * 24 + 6, maxArm + 1 + 10, 10, h[z][n01]);}
			    else{
					IJ.makeRectangle(z * 24 + 6, maxArm + 1 + 10+ p2[z][n01-1], 10, p2[z][n01]- p2[z][n01 - 1]);
			    }
			   
			    
			    IJ.runMacro("roiManager('add');");
			    IJ.run("Duplicate...", "title=tempL duplicate");
			    IJ.selectWindow("tempL");
			    IJ.run("RGB Color");
			    IJ.run("Select All");
			    if (n01-1==maxCount ){
			    	IJ.run("Size...", "width=" + 12 + " height=" + hAve[n01]
							+ " interpolate");
			    }else{
			    IJ.run("Size...", "width=" + 12 + " height=" + (p2Ave[n01]-p2Ave[n01-1])
						+ " interpolate");
			    }
			    IJ.run("Select All");
			    IJ.run("Copy");
			    IJ.selectWindow("stackAve");
			    IJ.run("Set Slice...", "slice=" + (z + 1) + " ' ");
			    if (n01-1==maxCount ){
			    	// Long segments start at row shortLAv+1 of the average, one row below the
			    	// averaged short length.
			    	IJ.makeRectangle(0, shortLAv + 1, 12, hAve[n01]);
			    }else{
			    IJ.makeRectangle(0, shortLAv + p2Ave[n01-1]+1, 12, p2Ave[n01]-p2Ave[n01-1]);}
			    IJ.run("Paste");
			    if (n01-1==maxCount ){
			    	IJ.makeRectangle(10, shortLAv + 1, 2, hAve[n01]);
			    }else{
			    IJ.makeRectangle(10, shortLAv + p2Ave[n01-1]+1, 2, p2Ave[n01]-p2Ave[n01-1]);}
			    IJ.setForegroundColor(n01, n01, n01);
			    IJ.run("Fill", "slice");
			    IJ.selectWindow("tempL");
			    IJ.run("Close");
			    IJ.setForegroundColor(255, 255, 255);
			}}}

		IJ.selectWindow("stackAve");
		IJ.run("Z Project...", "start=1 stop=" + p
				+ " projection=[Average Intensity]");

	}

}
