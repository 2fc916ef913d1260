import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.Rectangle;

import org.junit.Test;

/** Job 14, idiogram tools: tile graygram, then Step3 1, 2 and 3. */
public class IdiogramTest extends ChiasFixture {
	@Test
	public void thresholdTheTiledStripsThenFixGrayAndBlackAreas() {
		strip("Graygram_1", 5, 200, 5, 60, 1, 0, 10, 200, 10, 60);
		strip("Graygram_2", 8, 200, 1, 0, 6, 60, 6, 200);
		IJ.run("tile graygram");
		IJ.run("Step3 1 Threshold tileImage");
		ImagePlus idiogram = IJ.getImage();
		assertEquals("Idiogram", idiogram.getTitle());
		assertEquals(ImagePlus.GRAY8, idiogram.getType());
		// Strip 1 lies at x 6-17 and strip 2 at x 30-41; both centromere rows are on row 30.
		int[][] expected = { { 10, 22, 0 }, { 10, 27, 255 }, { 10, 30, 255 }, { 10, 35, 0 }, { 10, 45, 255 },
				{ 34, 25, 0 }, { 34, 33, 255 }, { 34, 40, 0 }, { 2, 2, 255 }, { 20, 35, 255 } };
		for (int[] e : expected)
			assertEquals(e[0] + "," + e[1], e[2], pixel("Idiogram", 1, e[0], e[1]));
		assertEquals(200, pixel("Graygram", 1, 10, 22));

		ImageProcessor before = idiogram.getProcessor().duplicate();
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
}
