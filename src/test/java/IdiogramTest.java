/*
 * Runs the idiogram commands on RGB strips built by the fixture's strip helper, each a run of gray
 * rows with one black centromere row. It checks the tiled, thresholded, averaged and indexed
 * results pixel by pixel. Strip heights and centromere rows are chosen so that the alignment and
 * the averaging can be traced by hand.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Toolbar;
import ij.measure.ResultsTable;
import ij.process.ImageProcessor;

import java.awt.Rectangle;

import org.junit.Test;

/** Job 14, idiogram tools: tile graygram, then Step3 1, 2 and 3. */
public class IdiogramTest extends ChiasFixture {
	@Test
	public void thresholdTheTiledStripsThenFixGrayAndBlackAreas() {
		press(openPanel(), "Show Idiogram tools");
		assertTrue(Toolbar.getInstance().getToolId("Thres Action Tool") > 0);
		// Strip 1 is 31 rows with its centromere at row 10. Strip 2 is 24 rows with its centromere
		// at row 11, after three black margin rows. Aligned on row 30, strip 1 starts at row 20
		// and strip 2 at row 19.
		strip("Graygram_1", 5, 200, 5, 60, 1, 0, 10, 200, 10, 60);
		strip("Graygram_2", 3, 0, 8, 200, 1, 0, 6, 60, 6, 200);
		IJ.run("tile graygram");
		IJ.run("Step3 1 Threshold tileImage");
		ImagePlus idiogram = IJ.getImage();
		assertEquals("Idiogram", idiogram.getTitle());
		assertEquals(ImagePlus.GRAY8, idiogram.getType());
		// Strip 1 lies at x 6-17 and strip 2 at x 30-41; both centromere rows are on row 30.
		int[][] expected = { { 10, 22, 0 }, { 10, 27, 255 }, { 10, 30, 255 }, { 10, 35, 0 }, { 10, 45, 255 },
				{ 34, 25, 0 }, { 34, 33, 255 }, { 34, 40, 0 }, { 2, 2, 255 }, { 20, 35, 255 } };
		// Only 60 and 200 are non-zero, so the Default threshold lies between them. The 200 rows,
		// such as row 22, turn 0, while the 60 rows, the centromere row and the canvas turn 255.
		for (int[] e : expected)
			assertEquals(e[0] + "," + e[1], e[2], pixel("Idiogram", 1, e[0], e[1]));
		assertEquals(200, pixel("Graygram", 1, 10, 22));
		assertEquals(0, pixel("Graygram", 1, 34, 30));
		assertEquals(200, pixel("Graygram", 1, 34, 29));

		ImageProcessor before = idiogram.getProcessor().duplicate();
		// These rectangles cover exactly strip 1's 60-valued rows 25-29 and strip 2's 60-valued
		// rows 31-36. The full scan after the fills requires every other pixel to keep its value.
		Rectangle gray = new Rectangle(6, 25, 12, 5);
		Rectangle black = new Rectangle(30, 31, 12, 6);
		IJ.makeRectangle(gray.x, gray.y, gray.width, gray.height);
		IJ.run("Step3 2 Fix gray area");
		IJ.makeRectangle(black.x, black.y, black.width, black.height);
		IJ.run("Step3 3 Fix Black area");
		for (int y = 0; y < before.getHeight(); y++)
			for (int x = 0; x < before.getWidth(); x++) {
				int v = gray.contains(x, y) ? 153 : black.contains(x, y) ? 0 : before.get(x, y);
				assertEquals(x + "," + y, v, idiogram.getProcessor().get(x, y));
			}
	}

	@Test
	public void averageCpAlignsTheCentromeresOfStripsOfDifferentLengths() {
		// Short and long arms are 10/20, 12/24 (after three margin rows) and 14/28, which average
		// to 12 and 24. The result is therefore 12 + 1 + 24 = 37 rows, with the centromere on row
		// 12.
		strip("Graygram_1", 10, 200, 1, 0, 20, 100);
		strip("Graygram_2", 3, 0, 12, 200, 1, 0, 24, 100);
		strip("Graygram_3", 14, 200, 1, 0, 28, 100);
		IJ.run("averageCP ");
		ImagePlus avg = WindowManager.getImage("AVG_stackAve");
		assertEquals(37, avg.getHeight());
		assertEquals(200, red("AVG_stackAve", 5, 5));
		assertEquals(0, red("AVG_stackAve", 5, 12));
		assertEquals(100, red("AVG_stackAve", 5, 25));
	}

	/**
	 * Index strips: rows of value and index (columns 10-11), segments 1, 2 | 3, 4; the second strip
	 * starts with 3 black rows.
	 */
	static void indexStrips() {
		int[][] rows = { { 4, 6, 8, 12 }, { 6, 8, 10, 14 }, { 5, 7, 9, 13 } };
		int[] values = { 220, 120, 200, 80 };
		for (int k = 0; k < 3; k++) {
			int[] r = rows[k];
			int margin = k == 1 ? 3 : 0;
			ImagePlus imp = strip("Colorgram_" + (k + 1), margin, 0, r[0], 220, r[1], 120, 1, 0, r[2], 200, r[3], 80);
			int y = margin;
			for (int seg = 0; seg < 4; seg++) {
				imp.getProcessor().setColor(new java.awt.Color(seg + 1, seg + 1, seg + 1));
				imp.getProcessor().fillRect(10, y, 2, r[seg]);
				// The index column skips the centromere row after segment 2, so each index stays
				// beside its own rows.
				y += r[seg] + (seg == 1 ? 1 : 0);
			}
			imp.updateAndDraw();
		}
	}

	@Test
	public void averageCpiAlignsTheIndexedSegments() {
		indexStrips();
		IJ.run("averageCPi ");
		ImagePlus avg = WindowManager.getImage("AVG_stackAve");
		// Segment lengths average to 5, 7, 9 and 13, which with the centromere row gives 35.
		assertEquals(35, avg.getHeight());
		// Segments averaged: 1 at rows 0-4, 2 at 5-11, centromere 12, 3 at 13-21, 4 at 22-34.
		int[][] expected = { { 2, 220, 1 }, { 8, 120, 2 }, { 12, 0, 0 }, { 17, 200, 3 }, { 28, 80, 4 } };
		for (int[] e : expected) {
			assertEquals("row " + e[0], e[1], red("AVG_stackAve", 5, e[0]));
			assertEquals("row " + e[0], e[2], red("AVG_stackAve", 11, e[0]));
		}
	}

	@Test
	public void tileGraygramIDrawsItsMarkerAndTakesASingleStrip() {
		indexStrips();
		// A row left in the Results window by an earlier measurement.
		ResultsTable results = ResultsTable.getResultsTable();
		results.incrementCounter();
		results.addValue("Area", 5);
		results.show("Results");
		IJ.run("tile graygram i");
		// The longest arm is 24 rows, so every centromere lies on row 34.
		assertEquals(0, pixel("Graygram", 1, 16, 20));
		assertEquals(255, pixel("Graygram", 1, 17, 33));
		assertEquals(255, pixel("Graygram", 1, 19, 35));
		assertEquals(0, pixel("Graygram", 1, 17, 34));
		assertEquals(0, pixel("Graygram", 1, 17, 2));
		assertEquals(0, pixel("Graygram", 1, 30, 34));
		assertEquals(220, pixel("Graygram", 1, 30, 25));
		assertEquals(220, pixel("Graygram", 1, 30, 20));
		// A white line marks the first row of segment 2.
		assertEquals(255, pixel("Graygram", 1, 18, 28));
		assertEquals(0, pixel("Graygram", 1, 18, 29));
		// Resets windows and results in the middle of the test so the one-strip run starts bare; a
		// single 12-pixel strip gives a tile 24 pixels wide.
		clean();
		strip("Graygram_1", 10, 200, 1, 0, 20, 100);
		IJ.run("tile graygram i");
		assertEquals(24, WindowManager.getImage("Graygram").getWidth());
	}
}
