/*
 * Checks the arm measurement commands on a synthetic rod whose short arm, zero gap and long arm
 * are 20, 2 and 50 rows. Gray values change by one per row, so each strip row can be traced to its
 * source row. CP is tested on one slice, on three-slice colour stacks and on stacks with an index
 * slice.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Line;
import ij.gui.Toolbar;
import ij.text.TextWindow;

import java.awt.Frame;

import org.junit.Test;

/** Job 12: the panel's CP button and C08 Measure CP. */
public class MeasureTest extends ChiasFixture {
	/**
	 * A vertical rod at x 15-24: short arm rows 10-29 valued 120 + row, a zero gap at rows 30-31,
	 * long arm rows 32-81 valued 60 + row - 32, on every slice plus 10 times the slice number.
	 */
	static ImagePlus armRod(int slices) {
		ImagePlus imp = image("rod", 40, 90, slices);
		// Each slice adds 10 times (slice - 1). Slice 1 keeps the base values, and a three-slice
		// rod gives (120, 130, 140) at its first row.
		for (int s = 1; s <= slices; s++)
			for (int y = 10; y < 82; y++)
				if (y < 30 || y > 31)
					rod(imp, s, 15, y, 10, 1, (y < 30 ? 120 + y - 10 : 60 + y - 32) + 10 * (s - 1));
		imp.setSlice(1);
		// The line starts and ends on black background, above and below the rod.
		IJ.makeLine(20, 5, 20, 85);
		return imp;
	}

	static String results() {
		TextWindow w = (TextWindow) WindowManager.getWindow("Results");
		return w.getTextPanel().getText();
	}

	@Test
	public void cpButtonMeasuresTheArmsAndDrawsTheGraygram() {
		Frame panel = openPanel();
		IJ.run("Line Width...", "line=3");
		press(panel, "Midribline");
		assertEquals(Toolbar.POLYLINE, Toolbar.getToolId());
		assertEquals(1, Line.getWidth());
		armRod(1);
		press(panel, "CP");
		// 20 short plus 50 long rows make length 70, and 50 / 20 makes ratio 2.5. The strip is 20
		// + 1 + 50 = 71 rows, with the two gap rows shown as one black row.
		String row = "\t2.5\t70\t20\t50\t17.5\t5.0\t12.5\t4.0\n";
		assertTrue(results(), results().contains("\n1" + row));
		ImagePlus strip = WindowManager.getImage("Graygram_1");
		assertEquals(12, strip.getWidth());
		assertEquals(71, strip.getHeight());
		assertEquals(120, red("Graygram_1", 5, 0));
		assertEquals(139, red("Graygram_1", 5, 19));
		assertEquals(0, red("Graygram_1", 5, 20));
		assertEquals(60, red("Graygram_1", 5, 21));
		assertEquals(109, red("Graygram_1", 5, 70));
		IJ.selectWindow("rod");
		press(panel, "CP");
		assertTrue(results(), results().contains("\n1" + row + "2" + row));
	}

	@Test
	public void cpButtonOnColourAndIndexStacks() {
		Frame panel = openPanel();
		ImagePlus imp = armRod(3);
		press(panel, "CP");
		assertNotNull(frame("ProfileRGB_1  Result"));
		int[] rgb = WindowManager.getImage("Colorgram_1").getProcessor().getPixel(5, 0, null);
		assertArrayEquals(new int[] { 120, 130, 140 }, rgb);
		assertEquals(0, red("Colorgram_1", 5, 20));
		assertEquals(80, WindowManager.getImage("Colorgram_1").getProcessor().getPixel(5, 21, null)[2]);

		IJ.selectWindow("rod");
		IJ.run("Make index slice");
		// The index slice marks rows 10-19 as 1, rows 20-29 as 2 and the long arm as 3. The strip
		// copies these into columns 10 and 11, with 0 on the centromere row.
		rod(imp, 4, 15, 10, 10, 10, 1);
		rod(imp, 4, 15, 20, 10, 10, 2);
		rod(imp, 4, 15, 32, 10, 50, 3);
		imp.setSlice(1);
		IJ.makeLine(20, 5, 20, 85);
		press(panel, "CP");
		assertEquals(120, red("Colorgram_2", 5, 0));
		assertEquals(1, red("Colorgram_2", 10, 0));
		assertEquals(2, red("Colorgram_2", 11, 15));
		assertEquals(0, red("Colorgram_2", 10, 20));
		assertEquals(3, red("Colorgram_2", 11, 21));
	}

	@Test
	public void cpButtonOnlyPlotsALineThatStartsOnTheRod() {
		Frame panel = openPanel();
		armRod(1);
		// This line starts inside the short arm at row 15, and the test expects neither a Results
		// row nor a strip.
		IJ.makeLine(20, 15, 20, 85);
		press(panel, "CP");
		assertFalse(results(), results().contains("2.5"));
		assertNull(WindowManager.getImage("Graygram_1"));
	}

	@Test
	public void measureCpWritesTheArmRatioOfTheChosenSlice() {
		armRod(1);
		IJ.run("C08 Measure CP");
		assertTrue(results(), results().contains("Arm ratio =2.5 Length =70(20:50)pixels"));
		clean();
		ImagePlus imp = armRod(3);
		// Zeroing rows 72-81 of slice 2 shortens its long arm to 40. Choosing slice 2 therefore
		// gives ratio 40 / 20 = 2.0 and length 60.
		rod(imp, 2, 15, 72, 10, 10, 0);
		expect("Select slice R=1, G=2,B=3", "OK", "2");
		IJ.run("C08 Measure CP");
		assertTrue(results(), results().contains("Arm ratio =2.0 Length =60(20:40)pixels"));
	}

	@Test
	public void getProfileWithoutASelectionOrAlongBackgroundOnlyFailsCleanly() {
		image("empty", 40, 40, 1);
		expect("Selection required", "OK");
		runStopped("getProfile ");
		assertNull(WindowManager.getWindow("Exception"));
		IJ.makeLine(5, 20, 35, 20);
		IJ.run("getProfile ");
		assertNull(WindowManager.getWindow("Exception"));
		assertNotNull(WindowManager.getImage("Plot of empty"));
	}
}
