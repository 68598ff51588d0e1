/*
 * Drives a real chart window from test code. Each action dispatches AWT events or clicks menu
 * items on the Swing event thread. Before an action it waits with idle until no frame is in
 * progress, and afterwards it waits with settle for drawing to finish, so that asserts read a
 * finished frame. Static helpers find windows by title, answer file choosers and option panes, and
 * read text windows. cellX, cellY and pixel turn a Mivito's chart position into screen coordinates
 * and colours.
 */
package DorroTix;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper: one chart window as Main builds it, driven by the AWT events a user's keys, mouse
 * and menus make.
 */
class Chart {
	/**
	 * The window under test and the panel it holds as its first content component. Both are set
	 * once per Chart.
	 */
	final Main main;
	final DorroTixPanel panel;

	Chart() throws Exception {
		this(make());
	}

	private static Main make() throws Exception {
		final Main[] made = new Main[1];
		// Main is built on the event thread, as Swing requires. The one-element array carries the
		// result out of the lambda.
		SwingUtilities.invokeAndWait(() -> made[0] = new Main());
		return made[0];
	}

	Chart(final Main main) throws Exception {
		this.main = main;
		// Assumes the panel is the content pane's first component; otherwise the cast throws.
		panel = (DorroTixPanel) main.getContentPane().getComponent(0);
		// Waits for the first frames, so callers start from a drawn chart.
		settle();
	}

	/** Waits until the panel has drawn and its draw loop has stopped, or, while a button is held, drawn twice. */
	void settle() throws InterruptedException {
		// Polls every 100 ms for at most 100 rounds, about ten seconds, and then returns without
		// complaint even if drawing never stopped.
		final int start = panel.frameCount;
		int last = -1;
		int still = 0;
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			// still counts consecutive polls in which frameCount did not change.
			still = (panel.frameCount == last) ? still + 1 : 0;
			// Needs two unchanged polls, plus either a new frame since the call or two seconds
			// gone, for actions that draw nothing. Trace: start 50, reads 51, 52, 52, 52 give
			// still 0, 0, 1, 2, and last 52 > 50 returns after about 400 ms.
			if (panel.frameCount > 0 && still >= 2 && (last > start || i >= 20)) return;
			// While a button is held the panel keeps drawing, so stillness never comes; more than
			// two frames past start is taken as enough.
			if (panel.mousePressed && panel.frameCount > start + 2) return;
			last = panel.frameCount;
		}
	}

	/** Waits until no frame is being drawn, so that the next step does not change what a frame reads. */
	void idle() throws InterruptedException {
		// Returns once two reads 60 ms apart show the same frameCount with no button held. The
		// first round can never return because last starts at -1, and after 50 rounds it gives up
		// silently.
		int last = -1;
		for (int i = 0; i < 50; i++) {
			// A held button keeps frames coming, so idle waits for its release, or runs out of
			// rounds.
			if (panel.frameCount == last && !panel.mousePressed) return;
			last = panel.frameCount;
			Thread.sleep(60);
		}
	}

	/** Clicks the menu item named by path, such as "File", "Reset Scale". */
	void menu(final String... path) throws Exception {
		idle();
		SwingUtilities.invokeAndWait(() -> {
			JMenuItem item = null;
			// The first top-level menu whose text equals path[0] wins. Matching is exact, trailing
			// spaces included.
			for (int i = 0; i < main.getJMenuBar().getMenuCount() && item == null; i++) {
				if (main.getJMenuBar().getMenu(i).getText().equals(path[0])) item = main.getJMenuBar().getMenu(i);
			}
			// Each further name is looked up among the current menu's components, so every step
			// but the last must be a JMenu. A name that is not found leaves item null, and the
			// next cast or doClick throws, failing the test.
			for (int p = 1; p < path.length; p++) {
				final JMenu menu = (JMenu) item;
				item = null;
				for (final Component c : menu.getMenuComponents()) {
					if (item == null && c instanceof JMenuItem && ((JMenuItem) c).getText().equals(path[p])) item = (JMenuItem) c;
				}
			}
			// doClick(0) fires the item at once with no pressed-look delay. A modal dialog opened
			// by the item blocks here until it closes, which is why such steps go through later.
			item.doClick(0);
		});
		settle();
	}

	void key(final int modifiers, final int keyCode, final char keyChar) throws Exception {
		// Only KEY_PRESSED and KEY_RELEASED are sent, never KEY_TYPED. Each goes through send, so
		// the chart settles between the two.
		send(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
		send(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
	}

	void ctrl(final int keyCode) throws Exception {
		// keyCode - 64 turns a letter's code into its control character: VK_Z (90) gives 26, the
		// char that the Ctrl+Shift+Z step in InputJobsTest also passes.
		key(InputEvent.CTRL_DOWN_MASK, keyCode, (char) (keyCode - 64));
	}

	void type(final String text) throws Exception {
		// Each character becomes one press and release pair, so typing "16O" waits for the chart
		// six times.
		for (final char c : text.toCharArray()) key(0, KeyEvent.getExtendedKeyCodeForChar(c), c);
	}

	void mouse(final int id, final int button, final int x, final int y, final int clicks) throws Exception {
		// The button's down mask is set on press and drag, and cleared on release and on moves
		// without a button, as AWT reports a released button as no longer down. A BUTTON2 drag
		// therefore carries BUTTON2_DOWN_MASK.
		final int mask = (id == MouseEvent.MOUSE_RELEASED || button == MouseEvent.NOBUTTON) ? 0 : InputEvent.getMaskForButton(button);
		send(new MouseEvent(panel, id, System.currentTimeMillis(), mask, x, y, clicks, false, button));
	}

	/** Two quick left clicks at (x, y). */
	void doubleClick(final int x, final int y) throws Exception {
		idle();
		// All four events are dispatched in one event-thread task, with no settle between them, so
		// press 2 follows release 1 at once and carries a click count of 2.
		SwingUtilities.invokeAndWait(() -> {
			for (int clicks = 1; clicks <= 2; clicks++) {
				for (final int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
					panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
							id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, clicks, false, MouseEvent.BUTTON1));
				}
			}
		});
		settle();
	}

	/** Presses at (x1, y1), drags to (x2, y2) and releases there. */
	void drag(final int button, final int x1, final int y1, final int x2, final int y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, button, x1, y1, 1);
		// A single DRAGGED event makes the panel see one jump from the start point to the end
		// point.
		mouse(MouseEvent.MOUSE_DRAGGED, button, x2, y2, 1);
		mouse(MouseEvent.MOUSE_RELEASED, button, x2, y2, 1);
	}

	void wheel(final int x, final int y, final int rotation) throws Exception {
		// The move comes first so that the panel's pointer position is at (x, y) when the wheel
		// event arrives. A negative rotation zooms in, which zoom below relies on.
		mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, x, y, 0);
		send(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x, y, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
	}

	void send(final java.awt.AWTEvent event) throws Exception {
		idle();
		// The event is dispatched on the event thread between an idle and a settle, so it never
		// lands in the middle of a frame.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(event));
		settle();
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step on its own thread, for steps whose modal dialog the test answers. */
	static void later(final Step step) {
		// menu and the key helpers block while a modal dialog is open, so the step runs on its own
		// thread and the test thread stays free to answer. An exception ends only that thread.
		new Thread(() -> {
			try {
				step.run();
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	/** Waits for a shown window with this title, then runs the answer on the event thread. */
	static Window window(final String title) throws Exception {
		// Polls every 100 ms for about ten seconds and returns the first showing Dialog or Frame
		// with this title. Any other kind of window compares against null and never matches.
		for (int i = 0; i < 100; i++) {
			for (final Window w : Window.getWindows()) {
				if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
						: w instanceof Frame ? ((Frame) w).getTitle() : null)) return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/** Answers the save dialog with the file. */
	static void answerSave(final File file) throws Exception {
		final JFileChooser chooser = find(window("Save"), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting the file and approving the chooser acts like the user pressing Save.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Answers the option pane of the window with this title. */
	static void answerOption(final String title, final int value) throws Exception {
		final JOptionPane pane = find(window(title), JOptionPane.class);
		// Setting the pane's value closes its dialog with that answer, as a JOptionPane dialog
		// does when its value changes.
		SwingUtilities.invokeAndWait(() -> pane.setValue(value));
	}

	static <T> T find(final Component c, final Class<T> type) {
		// Depth-first search in component order, returning the first match or null.
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof Container) {
			for (final Component child : ((Container) c).getComponents()) {
				final T found = find(child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The text of the window with this title. */
	static String text(final String title) throws Exception {
		final Window w = window(title);
		final String text = find(w, JTextArea.class).getText();
		// The window is disposed after reading, so a later lookup by the same title finds only a
		// new window.
		SwingUtilities.invokeAndWait(w::dispose);
		return text;
	}

	int cellX(final Mivito mivito) {
		// Adds 70 to the chart x, so a chart x of 100 lands on screen column 170.
		return Math.round(70 + panel.getXOnChart(mivito));
	}

	int cellY(final Mivito mivito) {
		// Counts up from 70 pixels above the bottom. The chart y is added to that base, so cells
		// higher on the chart have a more negative chart y.
		return Math.round(panel.height - 70 + panel.getYOnChart(mivito));
	}

	/** The colour drawn at the point, without alpha. */
	int pixel(final int x, final int y) {
		// panel.get returns ARGB. The mask drops alpha so that results compare directly with
		// 0xRRGGBB values.
		return panel.get(x, y) & 0xFFFFFF;
	}

	/** Zooms with the wheel at the neutron's cell until a cell is at least size pixels wide. */
	void zoom(final float size) throws Exception {
		// Each wheel step at the cell of getMivito(1, 0) zooms in around it. The loop ends only
		// when the box size reaches size.
		final Mivito neutron = Mivito.getMivito(1, 0);
		while (panel.getBoxSize() < size) wheel(cellX(neutron), cellY(neutron), -1);
	}

	/** Chooses the start's axes, colour, filters and chains again, and clears the selections and the scale. */
	void reset() throws Exception {
		// Menus are chosen in a fixed order, and Reset Scale comes last so that the axes chosen
		// just before are rescaled.
		menu("X-Axis", "N");
		menu("Y-Axis", "Z");
		menu("Color", "N");
		menu("Even-Odd", "All");
		menu("Isomer", "0");
		menu("Chains", "None");
		menu("File", "Clear Selections");
		menu("File", "Reset Scale");
	}

	/** Disposes the window and pauses its panel, which would otherwise still draw the shared selection list. */
	void close() throws Exception {
		// The panel stops before the window goes, so it draws nothing more once its window is
		// gone.
		panel.stop();
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}
}
