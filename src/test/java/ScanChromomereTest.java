/*
 * Builds a three-slice plate with bands of 10 pixels on slice 1's rod, alternating 240 and 80,
 * then runs Scan chromomere. The RGBstack_chromomere copy must gain a fourth slice, while Plate
 * keeps its three slices and its values.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;

import org.junit.Test;

/** Job 13, Scan chromomere: AutoDetect chromomere numbers the bright bands from the top. */
public class ScanChromomereTest extends ChiasFixture {
	@Test
	public void scanNumbersTheBandsOfACopyFromTheTop() {
		ImagePlus imp = image("Plate", 40, 80, 3);
		for (int s = 1; s <= 3; s++)
			rod(imp, s, 15, 10, 10, 60, 100);
		// y takes 10, 30 and 50, so the bright bands cover y 10..20, 30..40 and 50..60. The checks
		// at y 15, 35 and 55 expect numbers 1 to 3 there, and y 25 and 65 fall on dim bands, which
		// read 255.
		for (int y = 10; y < 70; y += 20) {
			rod(imp, 1, 15, y, 10, 10, 240);
			rod(imp, 1, 15, y + 10, 10, 10, 80);
		}
		imp.setSlice(1);
		IJ.run("Scan chromomere");
		ImagePlus scan = WindowManager.getImage("RGBstack_chromomere");
		assertEquals(4, scan.getStackSize());
		assertEquals(1, pixel("RGBstack_chromomere", 4, 20, 15));
		assertEquals(2, pixel("RGBstack_chromomere", 4, 20, 35));
		assertEquals(3, pixel("RGBstack_chromomere", 4, 20, 55));
		assertEquals(255, pixel("RGBstack_chromomere", 4, 20, 25));
		assertEquals(255, pixel("RGBstack_chromomere", 4, 20, 65));
		assertEquals(0, pixel("RGBstack_chromomere", 4, 5, 5));
		assertEquals(240, pixel("RGBstack_chromomere", 1, 20, 15));
		assertEquals(3, imp.getStackSize());
		assertEquals(240, pixel("Plate", 1, 20, 15));
		assertEquals(100, pixel("Plate", 2, 20, 15));
	}
}
