/*
 * Drives the centromere cut commands on a 60 by 60 three-slice plate with a 200-valued rod on each
 * slice and a four-point polygon over one end of the rod. It checks the moved pixels, the new
 * title and what a Cancel leaves. Each test queues its dialog answers with expect before the
 * command runs, because the fixture's watcher fails any dialog that was not queued.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Line;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.Toolbar;

import java.awt.Frame;

import org.junit.Test;

/** Job 10, centromere: Cut (Separate ShortArm) and its R and L variants. */
public class CentromereTest extends ChiasFixture {
	static ImagePlus rodStack(int x, int y, int w, int h) {
		ImagePlus imp = image("Plate", 60, 60, 3);
		for (int s = 1; s <= 3; s++)
			rod(imp, s, x, y, w, h, 200);
		return imp;
	}

	static void select(ImagePlus imp, int x, int y, int w, int h) {
		imp.setRoi(new PolygonRoi(new int[] { x, x + w, x + w, x }, new int[] { y, y, y + h, y + h }, 4, Roi.POLYGON));
	}

	/**
	 * The answers are queued in the order the cut shows its three prompts, since the watcher only
	 * matches the head of the queue.
	 */
	static void expectShiftPrompts() {
		expect("Counter stain Slice", "OK");
		expect("(Horizontally)", "OK");
		expect("(Vertically)", "OK");
	}

	@Test
	public void cutMovesTheShortArmUpLeavingAZeroGap() {
		ImagePlus imp = rodStack(20, 10, 6, 40);
		// The polygon covers rows 7-19, so rod rows 10-19 are the cut piece. The test expects them
		// two rows higher at 8-17, a zero gap at 18-19, and the rod from row 20 down left in
		// place.
		select(imp, 17, 7, 12, 13);
		expectShiftPrompts();
		IJ.run("C06 Detect centromere");
		assertEquals("Plate_Cen.tif", imp.getTitle());
		assertEquals(200, pixel("Plate_Cen.tif", 1, 22, 8));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 22, 7));
		assertEquals(200, pixel("Plate_Cen.tif", 1, 22, 17));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 22, 18));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 22, 19));
		assertEquals(200, pixel("Plate_Cen.tif", 1, 22, 20));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 5, 5));
		assertEquals(1, pixel("Plate_Cen.tif", 2, 5, 5));
		assertEquals(1, pixel("Plate_Cen.tif", 3, 22, 19));
	}

	@Test(timeout = 120000)
	public void cancelInTheCounterstainDialogLeavesThePlate() {
		ImagePlus imp = rodStack(20, 10, 6, 40);
		select(imp, 17, 7, 12, 13);
		expect("Counter stain Slice", "Cancel");
		runStopped("C06 Detect centromere");
		assertEquals("Plate", imp.getTitle());
		assertEquals(200, pixel("Plate", 1, 22, 17));
		assertEquals(0, pixel("Plate", 2, 5, 5));
	}

	@Test
	public void rightAndLeftVariantsShiftSideways() {
		ImagePlus imp = rodStack(10, 20, 40, 6);
		select(imp, 40, 17, 13, 12);
		expectShiftPrompts();
		IJ.run("C06 Detect centromereR");
		assertEquals(200, pixel("Plate_Cen.tif", 1, 39, 22));
		// Rod columns 40-49 inside the polygon end at 42-51 with a zero gap at 40-41; row 19
		// staying 0 shows there is no upward shift.
		assertEquals(0, pixel("Plate_Cen.tif", 1, 40, 22));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 41, 22));
		assertEquals(200, pixel("Plate_Cen.tif", 1, 51, 22));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 52, 22));
		assertEquals(200, pixel("Plate_Cen.tif", 1, 45, 20));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 45, 19));

		// Marked unchanged so that closing asks no save question, which the watcher would record
		// as unexpected.
		imp.changes = false;
		imp.close();
		imp = rodStack(10, 20, 40, 6);
		select(imp, 7, 17, 13, 12);
		expectShiftPrompts();
		IJ.run("C06 Detect centromereL");
		assertEquals(200, pixel("Plate_Cen.tif", 1, 8, 22));
		assertEquals(0, pixel("Plate_Cen.tif", 1, 18, 22));
		assertEquals(200, pixel("Plate_Cen.tif", 1, 20, 22));
	}

	@Test
	public void selectArmAndDrawCentromereTakeThePolygonTool() {
		Frame panel = openPanel();
		press(panel, 10, 280);
		assertEquals(Toolbar.POLYGON, Toolbar.getToolId());
		IJ.setTool(Toolbar.RECTANGLE);
		// Width 3 is set first so that the command's reset to 1 can be seen.
		IJ.run("Line Width...", "line=3");
		IJ.run("C05 draw centromere ");
		assertEquals(Toolbar.POLYGON, Toolbar.getToolId());
		assertEquals(1, Line.getWidth());
	}
}
