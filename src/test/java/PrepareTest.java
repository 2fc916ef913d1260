/*
 * Exercises the image-preparation commands and panel buttons on small black 8-bit images with
 * bright rods drawn in. It checks kept and erased pixels, tool and line-width changes,
 * lookup-table entries and which windows remain. Answers to CAUTION and settings dialogs are
 * queued first, and canceled runs are checked through runStopped.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Line;
import ij.gui.Toolbar;
import ij.plugin.frame.RoiManager;
import ij.process.ImageProcessor;

import java.awt.Frame;
import java.awt.image.IndexColorModel;

import org.junit.Test;

/** Jobs 3-6, 9 and 15: the steps that prepare an image. */
public class PrepareTest extends ChiasFixture {
	/** An image with two bright rods, A (200) and B (150), on black. */
	static ImagePlus twoRods(int slices) {
		ImagePlus imp = image("chromosomes", 80, 60, slices);
		rod(imp, 1, 10, 10, 8, 30, 200);
		rod(imp, 1, 50, 15, 8, 30, 150);
		return imp;
	}

	static void setDensity() {
		expect("Mean", "OK");
		IJ.run("C02 SetDensity");
		assertNotNull(WindowManager.getImage("Plate"));
		assertNotNull(WindowManager.getImage("sample"));
		assertNotNull(WindowManager.getImage("temp"));
		assertNotNull(WindowManager.getWindow("Threshold"));
		IJ.selectWindow("temp");
		// The rectangle spans x 5-22 and y 5-44, so it encloses rod A (x 10-17) and leaves rod B
		// (x 50-57) outside.
		IJ.makeRectangle(5, 5, 18, 40);
	}

	@Test
	public void setDensityThenEraseBackgroundKeepsTheSelectedRod() {
		twoRods(1);
		setDensity();
		// Cancel must stop the command before it touches Plate, so rod B still reads 150.
		expect("CAUTION", "Cancel");
		runStopped("C03 EraseBackground");
		assertEquals(150, pixel("Plate", 1, 54, 30));

		expect("CAUTION", "OK");
		IJ.run("C03 EraseBackground");
		assertNull(WindowManager.getImage("temp"));
		assertEquals(200, pixel("Plate", 1, 14, 25));
		assertEquals(0, pixel("Plate", 1, 54, 30));
		assertEquals(0, pixel("Plate", 1, 30, 50));
	}

	@Test
	public void eraseBackgroundClearsEverySliceOfAThreeSliceStack() {
		ImagePlus imp = twoRods(3);
		for (int s = 2; s <= 3; s++) {
			// Slices 2 and 3 get a background of 30 and rods of 120, so the test shows that the
			// erase clears non-zero background on all three slices.
			rod(imp, s, 0, 0, 80, 60, 30);
			rod(imp, s, 10, 10, 8, 30, 120);
			rod(imp, s, 50, 15, 8, 30, 120);
		}
		imp.setSlice(1);
		setDensity();
		expect("CAUTION", "OK");
		IJ.run("C03 EraseBackground");
		for (int s = 1; s <= 3; s++) {
			assertEquals(s == 1 ? 200 : 120, pixel("Plate", s, 14, 25));
			assertEquals(0, pixel("Plate", s, 54, 30));
			assertEquals(0, pixel("Plate", s, 30, 50));
		}
	}

	@Test
	public void signalControlSelectsThresholdsAndErasesOutside() {
		ImagePlus imp = twoRods(1);
		// The lower part of rod A, rows 25-39, drops to 40, giving a dim area inside the later
		// selection.
		rod(imp, 1, 10, 25, 8, 15, 40);
		IJ.run("Setdensity BG");
		assertEquals(80, imp.getRoi().getBounds().width);
		assertEquals(Toolbar.WAND, Toolbar.getToolId());
		assertNotNull(WindowManager.getWindow("Threshold"));

		IJ.setThreshold(imp, 1, 255);
		IJ.run("createROI ");
		assertEquals(1, RoiManager.getInstance().getCount());
		assertEquals(ImageProcessor.NO_THRESHOLD, imp.getProcessor().getMinThreshold(), 0);

		IJ.makeRectangle(5, 5, 18, 40);
		IJ.run("eraseBG signal");
		// The test expects 200 to become 255, 40 to become 1 or 2, background inside the selection
		// to stay 0, and rod B outside it to become 1.
		assertEquals(255, pixel("chromosomes", 1, 14, 15));
		int low = pixel("chromosomes", 1, 14, 30);
		assertTrue("" + low, low > 0 && low <= 2);
		assertEquals(0, pixel("chromosomes", 1, 20, 20));
		assertEquals(1, pixel("chromosomes", 1, 54, 30));
	}

	@Test
	public void cutLineButtonAndClearEraseUnderTheLine() {
		Frame panel = openPanel();
		ImagePlus imp = twoRods(1);
		press(panel, 10, 110);
		assertEquals(Toolbar.POLYLINE, Toolbar.getToolId());
		assertEquals(2, Line.getWidth());
		IJ.setBackgroundColor(0, 0, 0);
		// A horizontal line across rod A at row 20. With line width 2 and a black background,
		// Clear zeroes row 20 but keeps rows 17 and 23.
		IJ.makeLine(5, 20, 25, 20);
		press(panel, "Clear");
		assertEquals(0, pixel("chromosomes", 1, 14, 20));
		assertEquals(200, pixel("chromosomes", 1, 14, 17));
		assertEquals(200, pixel("chromosomes", 1, 14, 23));
	}

	static int lut(ImagePlus imp, int index) {
		return ((IndexColorModel) imp.getProcessor().getColorModel()).getRGB(index) & 0xffffff;
	}

	@Test
	public void lookUpTableButtonsBuildTheirTables() {
		Frame panel = openPanel();
		ImagePlus imp = twoRods(1);
		// The panel's LUT buttons, left to right, and entries of the table each builds.
		int[][] buttons = { { 4, 0, 0, 100, 0x646464 }, { 23, 0, 0xffffff, 255, 0 }, { 42, 10, 0xffafff, 95, 0xff8304 },
				{ 61, 100, 0x643232, 255, 0xff8080 }, { 80, 100, 0x326432, 0, 0 }, { 99, 100, 0x323264, 1, 0x010101 },
				{ 118, 100, 0xe69bff, 0, 0xffffff }, { 140, 100, 0x484848, 29, 0x010101 } };
		// Each row holds a button's x position, then two pairs of table index and expected RGB.
		// Pressing at x + 2 and y 240 lands inside that button.
		for (int[] b : buttons) {
			press(panel, b[0] + 2, 240);
			assertEquals("button at " + b[0], b[2], lut(imp, b[1]));
			assertEquals("button at " + b[0], b[4], lut(imp, b[3]));
		}
		java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
		// After the last button, entries 1-28 must all be different colours.
		for (int i = 1; i <= 28; i++)
			colours.add(lut(imp, i));
		assertEquals(28, colours.size());

		IJ.run("Red ");
		IJ.run("set foreAndBack ");
		assertEquals(0xff8080, Toolbar.getForegroundColor().getRGB() & 0xffffff);
		assertEquals(0, Toolbar.getBackgroundColor().getRGB() & 0xffffff);
		IJ.run("InvertLUT ");
		// After InvertLUT, index 0 must hold 0xff8080, the colour that set foreAndBack took as the
		// foreground.
		assertEquals(0xff8080, lut(imp, 0));
	}

	/** Runs Normalize  on a 4-pixel image holding values and returns what they became. */
	static int[] normalize(int... values) {
		ImagePlus imp = image("normalize", values.length, 1, 1);
		for (int i = 0; i < values.length; i++)
			imp.getProcessor().set(i, 0, values[i]);
		IJ.run("Normalize ");
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = imp.getProcessor().get(i, 0);
		imp.changes = false;
		imp.close();
		return result;
	}

	@Test
	public void normalizeStretchesTheNonZeroRange() {
		// The non-zero range 40-200 is stretched to about 1-255. Because 120 sits halfway through
		// that range, it lands near 128, while 0 stays 0.
		int[] stretched = normalize(0, 40, 120, 200);
		assertEquals(0, stretched[0]);
		assertTrue("" + stretched[1], stretched[1] > 0 && stretched[1] <= 2);
		assertEquals(128, stretched[2], 1);
		assertEquals(255, stretched[3]);
		// Input that already spans 1-255 is left as it is, and a flat non-zero range of 1 stays 1.
		assertArrayEquals(new int[] { 0, 1, 100, 255 }, normalize(0, 1, 100, 255));
		assertArrayEquals(new int[] { 0, 1, 1, 0 }, normalize(0, 1, 1, 0));
	}

	@Test
	public void toRgbStackKeepsTheThreeSlices() {
		ImagePlus imp = image("stack", 20, 10, 3);
		for (int s = 1; s <= 3; s++)
			rod(imp, s, 2, 2, 4, 4, 50 * s);
		IJ.run("to RGB Stack");
		assertNull(WindowManager.getImage("temp"));
		assertEquals(3, WindowManager.getImage("plate.tif").getStackSize());
		for (int s = 1; s <= 3; s++)
			assertEquals(50 * s, pixel("plate.tif", s, 3, 3));
	}

	@Test
	public void setCSliceSelectsTheSliceWithTheLargestArea() {
		ImagePlus imp = image("stack", 40, 40, 3);
		rod(imp, 1, 2, 2, 4, 4, 200);
		// The slice areas are 16, 400 and 100 pixels, so slice 2 must become current.
		rod(imp, 2, 2, 2, 20, 20, 200);
		rod(imp, 3, 2, 2, 10, 10, 200);
		imp.setSlice(1);
		IJ.run("setC slice");
		assertEquals(2, imp.getCurrentSlice());
	}

	@Test
	public void closeAllWindowsLeavesNoImageResultsOrRoiManager() {
		twoRods(1);
		image("second", 20, 20, 1);
		// Measure adds a Results row and the ROI Manager is opened, so closeAllwindows must clear
		// the table and the manager as well as both images.
		IJ.run("Measure");
		IJ.run("ROI Manager...");
		IJ.run("closeAllwindows ");
		assertEquals(0, WindowManager.getImageCount());
		assertNull(RoiManager.getInstance());
		assertEquals(0, ij.measure.ResultsTable.getResultsTable().size());
	}

	@Test
	public void aboutShowsTheVersion() {
		expect("CHIAS4: ver.1.02", "OK");
		IJ.run("About CHIAS4");
	}
}
