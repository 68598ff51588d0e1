/*
 * Drives mouse drags, wheel steps, typed patterns, double clicks, touchpad fingers and user-data
 * menus on one shared chart, and checks the axis ranges, selections and window text that result.
 * Before each test the chart is reset and zoomed to 30-pixel cells, so that the points from cellX
 * and cellY fall inside the cells. Selections are compared as sets of labels, so their order does
 * not matter.
 */
package DorroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Axis.Axis;
import Axis.AxisUserData;
import Mivito.Mivito;

import com.alderstone.multitouch.mac.touchpad.Finger;
import com.alderstone.multitouch.mac.touchpad.FingerState;
import com.alderstone.multitouch.mac.touchpad.TouchpadObservable;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the mouse, the typed text, the information window, the touchpad and user data.
 */
public class InputJobsTest {
	private static Chart chart;

	@BeforeClass
	public static void open() throws Exception {
		chart = new Chart();
	}

	@AfterClass
	public static void close() throws Exception {
		chart.close();
	}

	@Before
	public void reset() throws Exception {
		// reset clears what earlier tests left behind, because the chart is shared across the
		// whole class.
		chart.reset();
		chart.zoom(30);
	}

	private Axis x() {
		return chart.panel.getXAxisSel().get();
	}

	private Axis y() {
		return chart.panel.getYAxisSel().get();
	}

	private Set<String> selected() {
		final Set<String> names = new TreeSet<>();
		// The TreeSet sorts the labels and makes the comparison ignore order.
		for (final Mivito m : chart.panel.getSelectedNuclides()) names.add(m.getLabel());
		return names;
	}

	@Test
	public void middleDragPansAndLeftDragSelectsAndRightClickDrops() throws Exception {
		final float min = x().getMin(), width = x().getWidth();
		chart.drag(MouseEvent.BUTTON2, 400, 300, 300, 300);
		// A 100-pixel middle drag to the left shifts the x minimum by width × 100 / (panel width −
		// 80). For example, a width of 40 on an 880-pixel panel shifts it by 5.
		assertEquals(min + width * 100 / (chart.panel.width - 80), x().getMin(), 1e-3f);

		final Mivito c12 = Mivito.getMivito(6, 6), c13 = Mivito.getMivito(7, 6);
		// A left drag from 12C to 13C selects both cells.
		chart.drag(MouseEvent.BUTTON1, chart.cellX(c12), chart.cellY(c12), chart.cellX(c13), chart.cellY(c13));
		assertEquals(Set.of("12C", "13C"), selected());
		// A zero-length drag on the selected 12C removes it and leaves 13C.
		chart.drag(MouseEvent.BUTTON1, chart.cellX(c12), chart.cellY(c12), chart.cellX(c12), chart.cellY(c12));
		assertEquals(Set.of("13C"), selected());
		// With Shift pressed before the drag and released after it, the same drag ends with both
		// cells selected again.
		chart.send(new KeyEvent(chart.panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK,
				KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
		chart.drag(MouseEvent.BUTTON1, chart.cellX(c12), chart.cellY(c12), chart.cellX(c13), chart.cellY(c13));
		chart.send(new KeyEvent(chart.panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_SHIFT,
				KeyEvent.CHAR_UNDEFINED));
		assertEquals(Set.of("12C", "13C"), selected());
		// A right click on empty space leaves only 13C selected.
		chart.mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 300, 300, 1);
		chart.mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 300, 300, 1);
		assertEquals(Set.of("13C"), selected());
	}

	@Test
	public void wheelZoomsTheChartOneAxisOrTheCells() throws Exception {
		final float xw = x().getWidth(), yw = y().getWidth(), box = chart.panel.getBoxSize();
		// One step up over the plot divides both axis widths by 1.2.
		chart.wheel(400, 300, -1);
		assertEquals(xw / 1.2f, x().getWidth(), 1e-3f);
		assertEquals(yw / 1.2f, y().getWidth(), 1e-3f);
		// Near the bottom edge a step down widens only the x axis back, leaving y as it was.
		chart.wheel(400, chart.panel.height - 30, 1);
		assertEquals(xw, x().getWidth(), 1e-3f);
		assertEquals(yw / 1.2f, y().getWidth(), 1e-3f);
		// Near the left edge a step down restores y, and the cell size shrinks by 1.2.
		chart.wheel(30, 300, 1);
		assertEquals(yw, y().getWidth(), 1e-3f);
		assertEquals(box / 1.2f, chart.panel.getBoxSize(), 1e-3f);
		// In the lower-left corner a step up restores the cell size and leaves both axes at their
		// start.
		chart.wheel(30, chart.panel.height - 30, -1);
		assertEquals(xw, x().getWidth(), 1e-3f);
		assertEquals(yw, y().getWidth(), 1e-3f);
		assertEquals(box, chart.panel.getBoxSize(), 1e-3f);
		chart.mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 400, 300, 0);
		// Ctrl+Z zooms in at the pointer like a wheel step up, and Ctrl+Shift+Z zooms back out.
		chart.ctrl(KeyEvent.VK_Z);
		assertEquals(xw / 1.2f, x().getWidth(), 1e-3f);
		chart.key(InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_Z, (char) 26);
		assertEquals(xw, x().getWidth(), 1e-3f);
	}

	@Test
	public void doubleClickOpensTheInformationWindowWithLevels() throws Exception {
		final Mivito c12 = Mivito.getMivito(6, 6), c13 = Mivito.getMivito(7, 6);
		chart.doubleClick(chart.cellX(c12), chart.cellY(c12));
		// The information window is titled by the label, and its text lists N, Z, spin, mass
		// excess, half-life, separation energies, decay modes and levels.
		final String text = Chart.text("12C");
		assertTrue(text, text.startsWith("12C\nN=6, Z=6\nSpin Parity: 0+\nMass Excess: 0.000 MeV\nHalf Life:   Stable\n"));
		assertTrue(text, text.contains("S_n:         18.721 MeV") && text.contains("Decay Modes: \n  Stable"));
		assertTrue(text, text.contains("List of Levels:\n E_x (MeV)") && text.contains("4.43982   2+"));
		chart.doubleClick(chart.cellX(c13), chart.cellY(c13));
		final String none = Chart.text("13C");
		// 13C has no listed levels, so its text ends with the table header.
		assertTrue(none, none.endsWith("List of Levels:\n E_x (MeV)     J pi           Width (T_1/2)\n"));
		final int windows = Window.getWindows().length;
		// A double click in the top-right corner, away from any cell, must open no window.
		chart.doubleClick(chart.panel.width - 20, 20);
		assertEquals(windows, Window.getWindows().length);
	}

	private Set<String> typed(final String text) throws Exception {
		// Typing alone, with no Enter, is enough to select the cells that match.
		chart.type(text);
		Set<String> names = selected();
		// Polls for up to about two seconds, 20 × 100 ms, so a pattern that matches nothing
		// returns an empty set only after the full wait.
		for (int i = 0; i < 20 && names.isEmpty(); i++, Thread.sleep(100)) names = selected();
		// Delete drops the pattern, so the next call starts from no selection.
		chart.key(0, KeyEvent.VK_DELETE, (char) KeyEvent.VK_DELETE);
		return names;
	}

	@Test
	public void typedTextSelectsByItsPattern() throws Exception {
		assertEquals(Set.of("16O"), typed("16O"));
		assertEquals(Set.of("16C", "16N", "16O"), typed("A=16"));
		// O and Z=8 each select the 13 oxygen cells the data holds.
		assertEquals(13, typed("O").size());
		assertEquals(13, typed("Z=8").size());
		final Set<String> heavier = typed("N=Z+1");
		// N=Z+1 takes the cells with one neutron more than protons, and must leave out 12C.
		assertTrue(heavier.containsAll(Set.of("3H", "5He", "7Li", "9Be", "11B", "13C", "15N", "17O")) && !heavier.contains("12C"));
		assertTrue(typed("N=8").containsAll(Set.of("13B", "14C", "15N", "16O")));
		assertTrue(typed("N=Z").containsAll(Set.of("4He", "12C", "14N", "16O")));
		assertTrue(typed("J=3/2").containsAll(Set.of("7Li", "9Be", "11B")));
		// P=- selects negative-parity cells, such as 13C but not 12C.
		assertTrue(typed("P=-").contains("13C") && !typed("P=-").contains("12C"));
		assertEquals(Set.of("16O"), typed("Z=8,A=16"));
		// Z=200 matches no cell, and the pattern Qq selects nothing.
		assertEquals(Set.of(), typed("Z=200"));
		assertEquals(Set.of(), typed("Qq"));
	}

	@Test
	public void enterCommitsAndBackspaceDeleteAndCtrlBDrop() throws Exception {
		// The Enter in "16O\n" commits 16O, while "12C" stays pending until the Backspace.
		chart.type("16O\n");
		chart.type("12C");
		// After Backspace only the committed 16O remains.
		chart.key(0, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals(Set.of("16O"), selected());
		chart.type("12C\n");
		assertEquals(Set.of("12C", "16O"), selected());
		// Ctrl+B drops the most recent committed selection, 12C.
		chart.ctrl(KeyEvent.VK_B);
		assertEquals(Set.of("16O"), selected());
		// Backspace then drops the remaining 16O as well.
		chart.key(0, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals(Set.of(), selected());
	}

	@Test
	public void touchpadPinchZoomsAndTwoFingersMove() throws Exception {
		// The property is read while the chart is built. It is cleared in finally so that later
		// charts start without it.
		System.setProperty("touchpad.standin", "true");
		final Chart pad;
		final TouchpadObservable device;
		try {
			pad = new Chart();
			device = TouchpadObservable.getInstance();
		} finally {
			System.clearProperty("touchpad.standin");
		}
		pad.mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 400, 300, 0);
		final Axis px = pad.panel.getXAxisSel().get();
		final float width = px.getWidth();
		// While the touchpad is in use, wheel steps leave the width unchanged.
		pad.wheel(400, 300, -3);
		assertEquals(width, px.getWidth(), 1e-3f);
		// The second finger moves from 0.5 to 0.6, so the gap grows from 0.1 to 0.2, and the x
		// width is expected to drop to a quarter.
		pinch(pad, device, 0.6f);
		assertEquals(width / 4, px.getWidth(), 1e-2f);
		// Fingers that end together give no zoom, also when they lift.
		pinch(pad, device, 0.4f);
		assertEquals(width / 4, px.getWidth(), 1e-2f);
		pad.close();
	}

	/** Fingers down at 0.4 and 0.5, the second moved to x, then both lifted. */
	private void pinch(final Chart pad, final TouchpadObservable device, final float x) throws Exception {
		// Finger 1 stays at 0.4, and only finger 2 moves, before both lift.
		finger(pad, device, 1, 0.4f, FingerState.PRESSED);
		finger(pad, device, 2, 0.5f, FingerState.PRESSED);
		finger(pad, device, 2, x, FingerState.PRESSED);
		finger(pad, device, 1, 0.4f, FingerState.RELEASED);
		finger(pad, device, 2, x, FingerState.RELEASED);
	}

	private void finger(final Chart pad, final TouchpadObservable device, final int id, final float x, final FingerState state)
			throws Exception {
		// The panel reads the touchpad only while it has the focus.
		SwingUtilities.invokeAndWait(() -> pad.panel.dispatchEvent(new FocusEvent(pad.panel, FocusEvent.FOCUS_GAINED)));
		device.touch(new Finger(id, x, 0.5f, state, 1, 1, 0));
		// The 300 ms pause lets the panel read each finger before the next one arrives.
		Thread.sleep(300);
	}

	@Test
	public void userDataAddsAxesThatPlotOnlyTheNuclidesWithValues() throws Exception {
		// The Charge Radii submenu holds user-data axes, and the chosen one carries its column
		// name as its label.
		chart.menu("X-Axis", "Charge Radii", "Charge Radius (fm)");
		assertTrue(x() instanceof AxisUserData);
		assertEquals("Charge Radius (fm)", x().getLabel());
		chart.menu("Color", "Charge Radii", "Charge Radius (fm)");
		chart.menu("File", "Reset Scale");
		// The drag runs from just inside the top-left of the plot to just inside its bottom-right,
		// so it selects every shown cell. Only cells with a radius value are plotted, so 20O is
		// absent.
		chart.drag(MouseEvent.BUTTON1, 75, 15, chart.panel.width - 15, chart.panel.height - 75);
		final Set<String> shown = selected();
		assertTrue(shown.containsAll(Set.of("12C", "16O", "4He")));
		assertFalse(shown.contains("20O"));
		// 20O, at N 12 and Z 8, has no radius value, while 16O has one.
		assertNull(Mivito.getMivito(12, 8).getUserData("Charge Radius (fm)"));
		assertNotNull(Mivito.getMivito(8, 8).getUserData("Charge Radius (fm)"));
	}
}
