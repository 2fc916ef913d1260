import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Roi;
import ij.plugin.frame.RoiManager;

import java.awt.Frame;

import org.junit.Test;

/** Jobs 7, 8 and 11: Add ID, Sort, sort again, sort auto norm and sort 2 images. */
public class SortTest extends ChiasFixture {
	/**
	 * Vertical rods of value 200, 6 wide: x and length of each, in the order given. The image is as
	 * large as a real plate, since Tile sizes the sort's windows from it.
	 */
	static final int[][] RODS = { { 10, 20 }, { 25, 30 }, { 40, 15 }, { 55, 25 }, { 70, 20 } };

	static ImagePlus rods(int slices) {
		ImagePlus imp = image("chromosomes", 300, 200, slices);
		for (int s = 1; s <= slices; s++)
			for (int[] r : RODS)
				rod(imp, s, r[0], 10, 6, r[1], 200);
		imp.setSlice(1);
		return imp;
	}

	/** The ROI named auto0n lies on the rod at x. */
	static void assertRoi(int n, int x) {
		RoiManager rm = RoiManager.getInstance();
		int i = rm.getIndex("auto0" + n);
		assertTrue("auto0" + n, i >= 0);
		Roi roi = rm.getRoi(i);
		assertTrue("auto0" + n + " " + roi.getBounds(), roi.contains(x + 3, 15));
	}

	@Test
	public void addIdNumbersTheRodsByAreaLargestFirst() {
		Frame panel = openPanel();
		rods(1);
		press(panel, "Add ID");
		assertEquals(5, RoiManager.getInstance().getCount());
		assertRoi(1, 25);
		assertRoi(2, 55);
		assertRoi(5, 40);
		// Equal areas still get distinct numbers.
		boolean first = RoiManager.getInstance().getRoi(2).contains(13, 15);
		assertRoi(3, first ? 10 : 70);
		assertRoi(4, first ? 70 : 10);
	}

	@Test
	public void addIdOnAThreeSliceStack() {
		rods(3);
		IJ.run("C04 AddID");
		assertEquals(5, RoiManager.getInstance().getCount());
		assertRoi(1, 25);
		assertRoi(5, 40);
		assertEquals(3, WindowManager.getImage("plate.tif").getStackSize());
	}

	/** A ring holding a small particle in its hole, and a rod. */
	static void ringWithAParticleInside() {
		ImagePlus imp = image("chromosomes", 300, 200, 1);
		rod(imp, 1, 10, 10, 20, 20, 200);
		rod(imp, 1, 15, 15, 10, 10, 0);
		rod(imp, 1, 18, 18, 3, 3, 200);
		rod(imp, 1, 60, 10, 6, 20, 200);
	}

	/** Fit Spline rounds the ring's square outline, but it stays clear of the rod at x 60. */
	static boolean onTheRing(Roi roi) {
		return roi.getBounds().intersects(new java.awt.Rectangle(10, 10, 20, 20)) && roi.getBounds().x < 40;
	}

	@Test(timeout = 300000)
	public void aParticleInsideARingIsNumberedAndSorted() {
		ringWithAParticleInside();
		IJ.run("C04 AddID");
		assertEquals(3, RoiManager.getInstance().getCount());
		assertTrue(onTheRing(RoiManager.getInstance().getRoi(0)));
		clean();
		ringWithAParticleInside();
		expect("Sort operations were finished.", "OK");
		expect("Make Montage", "OK");
		IJ.run("sort auto norm");
		assertEquals(3, RoiManager.getInstance().getCount());
		assertTrue(onTheRing(RoiManager.getInstance().getRoi(0)));
		clean();
		ringWithAParticleInside();
		expect("Make Montage", "OK");
		IJ.run("sort again");
		assertNotNull(WindowManager.getImage("Sort_AREA"));
	}

	@Test
	public void addIdRejectsOtherImages() {
		for (String type : new String[] { "16-bit black", "8-bit black" }) {
			ImagePlus imp = IJ.createImage("other", type, 40, 40, type.startsWith("8") ? 2 : 1);
			imp.getProcessor().set(5, 5, 100);
			imp.show();
			expect("8-bit grayscale or RGB stack required", "OK");
			runStopped("C04 AddID");
			assertEquals(100, imp.getProcessor().get(5, 5));
			assertEquals(0, RoiManager.getInstance() == null ? 0 : RoiManager.getInstance().getCount());
			imp.changes = false;
			imp.close();
		}
	}

	@Test
	public void sortLaysTheRodsOutByArea() {
		Frame panel = openPanel();
		rods(1);
		expect("Save This Image?", "Don't Save");
		expect("Sort operations were finished.", "OK");
		expect("Make Montage", "OK");
		expect("plate_normalized", "Don't Save");
		expect("label Image", "Don't Save");
		expect("ROI Set", "Don't Save");
		expect("Sort Image", "Don't Save");
		press(panel, "Sort");
		assertNotNull(WindowManager.getImage("plate_normalized.tif"));
		assertNotNull(WindowManager.getImage("label.tif"));
		assertCellsByArea(WindowManager.getImage("Sort_AREA"));
		assertRoi(1, 25);
		assertRoi(5, 40);
	}

	/**
	 * Sort_AREA holds one cell of 17 x 90 (the widest rod 6 x 2.83, the tallest 30 x 3) a rod,
	 * three cells a row, in area order: the chromosome's size falls from cell to cell.
	 */
	static void assertCellsByArea(ImagePlus sorted) {
		assertEquals(51, sorted.getWidth());
		assertEquals(180, sorted.getHeight());
		int[] area = new int[5];
		for (int y = 0; y < 180; y++)
			for (int x = 0; x < 51; x++)
				if (x / 17 + 3 * (y / 90) < 5 && sorted.getProcessor().get(x, y) > 0)
					area[x / 17 + 3 * (y / 90)]++;
		String a = java.util.Arrays.toString(area);
		assertTrue(a, area[0] > area[1] && area[1] > area[2] && area[2] >= area[3] && area[3] > area[4] && area[4] > 0);
	}

	@Test
	public void sortAgainKeepsABlackBackgroundAndTheRodValues() {
		for (int slices : new int[] { 1, 3 }) {
			rods(slices);
			expect("Make Montage", "OK");
			IJ.run("sort again");
			ImagePlus sorted = WindowManager.getImage("Sort_AREA");
			assertEquals(slices, sorted.getStackSize());
			assertEquals(slices == 3, WindowManager.getImage("RGB_SortArea") != null);
			// Cells of 8 x 45 (half the 2.83 and 3 times), unscaled rods in their middle.
			assertEquals(24, sorted.getWidth());
			for (int s = 1; s <= slices; s++) {
				assertEquals(0, pixel("Sort_AREA", s, 0, 0));
				assertEquals(0, pixel("Sort_AREA", s, 8 + 1, 45 + 1));
				assertEquals(200, pixel("Sort_AREA", s, 4, 22));
			}
			clean();
		}
	}

	@Test
	public void sortAutoNormOnAThreeSliceStack() {
		rods(3);
		expect("Sort operations were finished.", "OK");
		expect("Make Montage", "OK");
		IJ.run("sort auto norm");
		assertEquals(3, WindowManager.getImage("Sort_AREA").getStackSize());
		assertNotNull(WindowManager.getImage("RGB_SortArea"));
		assertEquals(5, RoiManager.getInstance().getCount());
		assertRoi(1, 25);
		assertEquals(255, pixel("Sort_AREA", 1, 8, 45));
		assertEquals(0, pixel("Sort_AREA", 1, 1, 1));
	}
}
