import static org.junit.Assert.*;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.Macro;
import ij.Menus;
import ij.WindowManager;
import ij.gui.MultiLineLabel;
import ij.measure.ResultsTable;
import ij.plugin.frame.PlugInDialog;
import ij.plugin.frame.PlugInFrame;
import ij.process.ImageProcessor;
import ij.text.TextWindow;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * One real ImageJ for all tests. It loads the commands from target/plugins/CHIAS4_.jar through
 * its plugins.config (the build sets plugins.dir to target). A watcher thread answers the modal
 * dialogs a test expects, in order, and cancels and records any other, which fails the test.
 */
public abstract class ChiasFixture {
	static final List<String[]> expected = new ArrayList<String[]>();
	static final List<String> unexpected = new ArrayList<String>();
	static final List<Dialog> seen = new ArrayList<Dialog>();

	@BeforeClass
	public static void startImageJ() {
		if (IJ.getInstance() != null)
			return;
		new ImageJ();
		assertNotNull("commands of the jar", Menus.getCommands().get("CHIAS4_Menu"));
		Thread watcher = new Thread(new Runnable() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !seen.contains(w))
							answer((Dialog) w);
					IJ.wait(50);
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
	}

	/** The next modal dialog, if its title or text holds match, gets fields typed, then button. */
	static void expect(String match, String button, String... fields) {
		String[] e = new String[fields.length + 2];
		e[0] = match;
		e[1] = button;
		System.arraycopy(fields, 0, e, 2, fields.length);
		synchronized (expected) {
			expected.add(e);
		}
	}

	static void answer(Dialog d) {
		IJ.wait(100);
		seen.add(d);
		String text = d.getTitle() + "|" + text(d);
		String[] e = null;
		synchronized (expected) {
			if (!expected.isEmpty() && text.contains(expected.get(0)[0]))
				e = expected.remove(0);
		}
		if (e == null) {
			unexpected.add(text);
			press(d, "Cancel", "No", "OK");
			return;
		}
		try {
			List<TextField> fields = new ArrayList<TextField>();
			collect(d, TextField.class, fields);
			for (int i = 2; i < e.length; i++)
				fields.get(i - 2).setText(e[i]);
			press(d, e[1]);
		} catch (Throwable t) {
			unexpected.add(text + " " + t);
			d.dispose();
		}
	}

	static String text(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof Label)
				s.append(((Label) k).getText()).append('|');
			else if (k instanceof MultiLineLabel) {
				try {
					Field f = MultiLineLabel.class.getDeclaredField("lines");
					f.setAccessible(true);
					for (String line : (String[]) f.get(k))
						s.append(line).append('|');
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			} else if (k instanceof Container)
				s.append(text((Container) k));
		}
		return s.toString();
	}

	static <T> void collect(Container c, Class<T> type, List<T> into) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				into.add(type.cast(k));
			if (k instanceof Container)
				collect((Container) k, type, into);
		}
	}

	/** Presses the first button whose label is one of labels, as a click does. */
	static void press(Container c, String... labels) {
		List<Component> buttons = new ArrayList<Component>();
		collect(c, Component.class, buttons);
		for (String label : labels)
			for (Component b : buttons) {
				if (b instanceof Button && ((Button) b).getLabel().trim().equals(label)) {
					fire(b, ((Button) b).getActionListeners());
					return;
				}
				if (b instanceof AbstractButton && ((AbstractButton) b).getText().trim().equals(label)) {
					fire(b, ((AbstractButton) b).getActionListeners());
					return;
				}
			}
		fail("no button " + labels[0]);
	}

	/** Presses the panel button drawn at x, y (the icon buttons have no label). */
	static void press(Container c, int x, int y) {
		AbstractButton b = (AbstractButton) c.getComponentAt(x, y);
		fire(b, b.getActionListeners());
	}

	/** A dialog's button acts on the event queue; a panel's runs its command in the test's thread. */
	static void fire(Component b, final ActionListener[] listeners) {
		final ActionEvent ev = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "");
		Runnable click = new Runnable() {
			public void run() {
				for (ActionListener l : listeners)
					l.actionPerformed(ev);
			}
		};
		if (SwingUtilities.getWindowAncestor(b) instanceof Dialog)
			EventQueue.invokeLater(click);
		else
			click.run();
	}

	@Before
	public void clean() {
		int[] ids = WindowManager.getIDList();
		for (int i = 0; ids != null && i < ids.length; i++) {
			ImagePlus imp = WindowManager.getImage(ids[i]);
			imp.changes = false;
			imp.close();
		}
		for (Window w : Window.getWindows()) {
			if (!w.isShowing() || w == IJ.getInstance())
				continue;
			if (w instanceof PlugInFrame)
				((PlugInFrame) w).close();
			else if (w instanceof PlugInDialog)
				((PlugInDialog) w).close();
			else if (w instanceof TextWindow)
				((TextWindow) w).close(false);
			else
				w.dispose();
		}
		ResultsTable.getResultsTable().reset();
		synchronized (expected) {
			expected.clear();
		}
		unexpected.clear();
	}

	@After
	public void dialogsAnswered() {
		assertEquals("unexpected dialogs", "[]", unexpected.toString());
		assertEquals("expected dialogs not shown", 0, expected.size());
	}

	/** Runs a command that stops as ImageJ stops a macro after an error or a canceled dialog. */
	static void runStopped(String command) {
		try {
			IJ.run(command);
			fail(command + " went on");
		} catch (RuntimeException e) {
			assertEquals(Macro.MACRO_CANCELED, e.getMessage());
		}
	}

	/** Starts the main panel as a user does, answering its pixel/um prompt with 2. */
	static Frame openPanel() {
		expect("Enter unit of Length.", "OK", "2");
		IJ.run("CHIAS4_Menu");
		return frame("CHIAS Step1");
	}

	static Frame frame(String title) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(title))
				return f;
		return null;
	}

	/** A black 8-bit image or stack, shown and current. */
	static ImagePlus image(String title, int w, int h, int slices) {
		ImagePlus imp = IJ.createImage(title, "8-bit black", w, h, slices);
		imp.show();
		IJ.wait(100);
		return imp;
	}

	/** Fills a rectangle of one slice with value: a rod of a chromosome. */
	static void rod(ImagePlus imp, int slice, int x, int y, int w, int h, int value) {
		ImageProcessor ip = imp.getStack().getProcessor(slice);
		ip.setValue(value);
		ip.setRoi(x, y, w, h);
		ip.fill();
		ip.resetRoi();
		imp.updateAndDraw();
	}

	/**
	 * A strip as the CP button draws it: 12 pixels wide, one RGB gray row per profile sample, the
	 * rows given as pairs of count and value; value 0 is the black centromere row.
	 */
	static ImagePlus strip(String title, int... countAndValue) {
		int h = 0;
		for (int i = 0; i < countAndValue.length; i += 2)
			h += countAndValue[i];
		ImagePlus imp = IJ.createImage(title, "RGB white", 12, h, 1);
		int y = 0;
		for (int i = 0; i < countAndValue.length; i += 2) {
			int v = countAndValue[i + 1];
			imp.getProcessor().setColor(new java.awt.Color(v, v, v));
			imp.getProcessor().fillRect(0, y, 12, countAndValue[i]);
			y += countAndValue[i];
		}
		imp.show();
		IJ.wait(100);
		return imp;
	}

	/** The red value of an RGB image's pixel. */
	static int red(String title, int x, int y) {
		return (WindowManager.getImage(title).getProcessor().getPixel(x, y) >> 16) & 0xff;
	}

	static int pixel(String title, int slice, int x, int y) {
		ImagePlus imp = WindowManager.getImage(title);
		assertNotNull(title, imp);
		return imp.getStack().getProcessor(slice).getPixel(x, y);
	}
}
