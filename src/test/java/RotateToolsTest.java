/*
 * Drives the installed tool macros with mouse presses on an image canvas, then checks which tool
 * the toolbar holds and which pixel values land where. click presses at image coordinates and
 * joins the macro threads so that assertions run after the macro has finished. use selects a tool
 * by name and checks that the switch took. The first test chains 1Tool, 2Tool and changeTool, then
 * checks that Rotate180 Tool stays selected. The other tests run R180 on a wand-traced rod and
 * sort 2 images on a stack.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.Toolbar;
import ij.plugin.frame.RoiManager;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** Job 11, rotate tools: 1Tool, 2Tool, changeTool and Rotate180 hand on to the next tool. */
public class RotateToolsTest extends ChiasFixture {
	/** A click of the current toolbar tool on the image; waits for the tool's macro. */
	static void click(ImagePlus imp, int x, int y) throws InterruptedException {
		ImageCanvas c = imp.getCanvas();
		// The press goes straight to the canvas listener rather than through the event queue.
		// screenX and screenY turn image coordinates into canvas coordinates.
		c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, c.screenX(x), c.screenY(y), 1, false));
		// The tool's macro runs on its own thread, so without this join the toolbar and pixels
		// could be read too early. Only threads present in this snapshot are waited for.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().endsWith("_Macro$"))
				t.join();
	}

	static void use(String tool) {
		Toolbar.getInstance().setTool(Toolbar.getInstance().getToolId(tool));
		assertEquals(tool, Toolbar.getToolName());
	}

	@Test
	public void toolsCycleOneTwoChangeAndRotateStays() throws Exception {
		IJ.run("install tools ");
		ImagePlus imp = image("Chromosomes", 80, 40, 1);
		rod(imp, 1, 10, 10, 8, 20, 200);
		rod(imp, 1, 40, 15, 8, 10, 150);
		rod(imp, 1, 60, 5, 6, 10, 250);
		rod(imp, 1, 60, 15, 6, 10, 100);
		use("1Tool");
		click(imp, 12, 15);
		assertEquals(new Rectangle(10, 10, 8, 20), imp.getRoi().getBounds());
		assertEquals("2Tool", Toolbar.getToolName());
		IJ.setKeyDown(KeyEvent.VK_SHIFT);
		click(imp, 42, 18);
		IJ.setKeyUp(KeyEvent.VK_SHIFT);
		// The rods at x 10..18 and 40..48 have been joined into one selection: x runs from 10 to
		// 48, so the width is 38, and y runs from 10 to 30, so the height is 20.
		assertEquals(new Rectangle(10, 10, 38, 20), imp.getRoi().getBounds());
		assertEquals("changeTool", Toolbar.getToolName());
		click(imp, 2, 2);
		assertEquals("1Tool", Toolbar.getToolName());
		// In Sort_Chr.tif the two selected rods have traded places: the 150 rod now sits where the
		// first rod was, and the 200 rod fills x 42 from y 12 to 28.
		assertEquals(0, pixel("Sort_Chr.tif", 1, 12, 12));
		assertEquals(150, pixel("Sort_Chr.tif", 1, 12, 18));
		assertEquals(200, pixel("Sort_Chr.tif", 1, 42, 12));
		assertEquals(200, pixel("Sort_Chr.tif", 1, 42, 28));

		use("Rotate180 Tool");
		IJ.setThreshold(imp, 1, 255);
		click(imp, 62, 10);
		assertEquals("Rotate180 Tool", Toolbar.getToolName());
		// The rod at x 60 is 250 over y 5..15 and 100 over y 15..25; turning it in place puts 100
		// at the top and 250 at the bottom.
		assertEquals(100, pixel("Sort_Chr.tif", 1, 62, 8));
		assertEquals(250, pixel("Sort_Chr.tif", 1, 62, 20));
		assertEquals(150, pixel("Sort_Chr.tif", 1, 12, 18));
	}

	@Test
	public void r180TurnsTheTracedRodInPlace() {
		ImagePlus imp = image("Chromosome", 40, 40, 1);
		rod(imp, 1, 15, 5, 6, 10, 250);
		rod(imp, 1, 15, 15, 6, 20, 100);
		IJ.setThreshold(imp, 1, 255);
		IJ.doWand(17, 10);
		IJ.run("R180 ");
		assertEquals(100, pixel("Chromosome", 1, 17, 10));
		assertEquals(250, pixel("Chromosome", 1, 17, 30));
		assertEquals(0, pixel("Chromosome", 1, 17, 2));
		assertNull(RoiManager.getInstance());
	}

	@Test
	public void sort2ImagesSwapsTwoParticlesOfAStackAndRefusesThree() {
		ImagePlus imp = image("Chromosomes", 80, 40, 3);
		for (int s = 1; s <= 3; s++) {
			rod(imp, s, 10, 10, 8, 20, 50 * s);
			rod(imp, s, 40, 15, 8, 10, 20 * s);
		}
		IJ.run("sort 2 images");
		for (int s = 1; s <= 3; s++) {
			assertEquals(50 * s, pixel("Sort_Chr.tif", s, 42, 12));
			assertEquals(20 * s, pixel("Sort_Chr.tif", s, 12, 18));
			assertEquals(s == 1 ? 0 : 1, pixel("Sort_Chr.tif", s, 12, 12));
		}
		// A third particle on slice 1 makes the command refuse with a dialog.
		rod(imp, 1, 60, 5, 4, 4, 90);
		expect("2Chromosomes ROI required", "OK");
		runStopped("sort 2 images");
	}
}
