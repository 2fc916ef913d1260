/*
 * Checks that opening the panel shows a 4.0 pixel/μm scale label and installs the Rotate180 tool.
 * It also checks that each command named by the main sources maps to a registered menu command.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.Menus;
import ij.gui.Toolbar;

import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Job 1, the start, and the command names the classes call. */
public class StartTest extends ChiasFixture {
	@Test
	public void menuOpensThePanelWithTheDoubledScale() {
		Frame panel = openPanel();
		assertNotNull(panel);
		List<Label> labels = new ArrayList<Label>();
		collect(panel, Label.class, labels);
		List<String> texts = new ArrayList<String>();
		for (Label l : labels)
			texts.add(l.getText());
		assertTrue(texts.toString(), texts.contains("4.0pixel/\u03bcm"));
		assertTrue(Toolbar.getInstance().getToolId("Rotate180") > 0);
	}

	@Test
	public void everyCommandTheClassesCallIsKnown() throws Exception {
		// The method is reached by reflection with access checks off, so names are normalized as
		// IJ.run does before they are looked up.
		Method convert = IJ.class.getDeclaredMethod("convert", String.class);
		convert.setAccessible(true);
		// Group 1 catches Java IJ.run calls, with or without an imp argument. Group 2 catches
		// macro run('...') calls whose run is not preceded by a letter or a dot.
		Pattern call = Pattern.compile("IJ\\.run\\((?:imp, )?\"([^\"]+)\"|[^.a-zA-Z]run\\('([^']+)'");
		TreeSet<String> missing = new TreeSet<String>();
		// listFiles is not recursive, so only files directly in src/main/java are scanned.
		for (File f : new File("src/main/java").listFiles()) {
			Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			while (m.find()) {
				String name = m.group(1) != null ? m.group(1) : m.group(2);
				if (Menus.getCommands().get(convert.invoke(null, name)) == null)
					missing.add(f.getName() + ": " + name);
			}
		}
		assertEquals("[]", missing.toString());
	}
}
