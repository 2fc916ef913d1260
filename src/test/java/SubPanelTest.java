/*
 * Opens the SubMenu frame from the panel and drives its buttons against a three-slice stack. Add
 * Index Slice appends a fourth slice marking the rod with 255. Fill writes chromomere numbers from
 * a dialog into rectangle selections. ShowIndex draws the numbered palette, and the last buttons
 * switch toolbar tools.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Toolbar;

import java.awt.Frame;

import org.junit.Test;

/** Job 13: the Signal Option sub panel, opened from the main panel's SubMenu button. */
public class SubPanelTest extends ChiasFixture {
	@Test
	public void subPanelAddsTheIndexSliceAndFillsNumbers() {
		press(openPanel(), "SubMenu");
		Frame sub = frame("CHIAS SubMenu");
		ImagePlus imp = image("stack", 40, 60, 3);
		for (int s = 1; s <= 3; s++)
			rod(imp, s, 15, 10, 10, 40, 100);
		imp.setSlice(1);
		press(sub, "Add Index Slice");
		assertEquals(4, imp.getStackSize());
		assertEquals(255, pixel("stack", 4, 20, 30));
		assertEquals(0, pixel("stack", 4, 5, 5));

		IJ.makeRectangle(15, 10, 10, 10);
		expect("Imput chromomere No.", "OK", "6");
		press(sub, "Fill");
		IJ.makeRectangle(15, 20, 10, 10);
		// The dialog is accepted unchanged, yet 7 is written, so the number offered is one past
		// the last one filled.
		expect("Imput chromomere No.", "OK");
		press(sub, "Fill");
		assertEquals(6, pixel("stack", 4, 20, 15));
		assertEquals(7, pixel("stack", 4, 20, 25));
		assertEquals(255, pixel("stack", 4, 20, 35));
		// Cancel fills nothing and keeps the offered number.
		IJ.makeRectangle(15, 30, 10, 10);
		expect("Imput chromomere No.", "Cancel");
		press(sub, "Fill");
		assertEquals(255, pixel("stack", 4, 20, 35));
		expect("Imput chromomere No.", "OK");
		press(sub, "Fill");
		assertEquals(8, pixel("stack", 4, 20, 35));

		press(sub, "ShowIndex");
		ImagePlus palette = WindowManager.getImage("pallete_Label");
		for (int i = 0; i < 30; i++)
			assertEquals(i + 1, palette.getProcessor().get(i % 6 * palette.getWidth() / 6 + 3, i / 6 * palette.getHeight() / 5 + 3));
		press(sub, "Line");
		assertEquals(Toolbar.POLYLINE, Toolbar.getToolId());
		press(sub, "Wand");
		assertEquals(Toolbar.WAND, Toolbar.getToolId());
		press(sub, "Show Idiogram tools i");
		assertTrue(Toolbar.getInstance().getToolId("AVGi Action Tool") > 0);
	}
}
