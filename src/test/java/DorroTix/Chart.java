package DorroTix;

import Mivito.DorroTixPanel;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test helper: one chart window as Main builds it, driven by the AWT events a user's keys, mouse
 * and menus make.
 */
class Chart {
	final Main main;
	final DorroTixPanel panel;

	Chart() throws Exception {
		final Main[] made = new Main[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new Main());
		main = made[0];
		panel = (DorroTixPanel) main.getContentPane().getComponent(0);
		settle();
	}

	/** Waits until the panel has drawn and its draw loop has stopped. */
	void settle() throws InterruptedException {
		int last = -1;
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			if (panel.frameCount > 0 && panel.frameCount == last) return;
			last = panel.frameCount;
		}
	}

	/** Clicks the menu item named by path, such as "File", "Reset Scale". */
	void menu(final String... path) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenuItem item = null;
			for (int i = 0; i < main.getJMenuBar().getMenuCount() && item == null; i++) {
				if (main.getJMenuBar().getMenu(i).getText().equals(path[0])) item = main.getJMenuBar().getMenu(i);
			}
			for (int p = 1; p < path.length; p++) {
				final JMenu menu = (JMenu) item;
				item = null;
				for (final Component c : menu.getMenuComponents()) {
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(path[p])) item = (JMenuItem) c;
				}
			}
			item.doClick(0);
		});
		settle();
	}

	void key(final int modifiers, final int keyCode, final char keyChar) throws Exception {
		send(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
		send(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
	}

	void ctrl(final int keyCode) throws Exception {
		key(InputEvent.CTRL_DOWN_MASK, keyCode, (char) (keyCode - 64));
	}

	void type(final String text) throws Exception {
		for (final char c : text.toCharArray()) key(0, KeyEvent.getExtendedKeyCodeForChar(c), c);
	}

	void mouse(final int id, final int button, final int x, final int y, final int clicks) throws Exception {
		final int mask = (id == MouseEvent.MOUSE_RELEASED) ? 0 : InputEvent.getMaskForButton(button);
		send(new MouseEvent(panel, id, System.currentTimeMillis(), mask, x, y, clicks, false, button));
	}

	/** Presses at (x1, y1), drags to (x2, y2) and releases there. */
	void drag(final int button, final int x1, final int y1, final int x2, final int y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, button, x1, y1, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, button, x2, y2, 1);
		mouse(MouseEvent.MOUSE_RELEASED, button, x2, y2, 1);
	}

	void wheel(final int x, final int y, final int rotation) throws Exception {
		send(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x, y, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
	}

	private void send(final java.awt.AWTEvent event) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(event));
		settle();
	}

	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}
}
