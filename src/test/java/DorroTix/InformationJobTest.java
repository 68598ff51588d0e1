/*
 * Checks, on one shared chart zoomed to 40-pixel cells, how each Information view paints a cell.
 * The corner pixel must match the colour the panel's parameter gives, and enough dark pixels must
 * show that text was drawn. Single pixels sampled at cell edges also check the magic-number lines
 * and the red border of a typed selection.
 */
package DorroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Mivito.Mivito;

import java.awt.event.KeyEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Information job: every display draws the cells in their threshold colour with text, and the
 * magic lines and selections mark the cells.
 */
public class InformationJobTest {
	private static Chart chart;

	@BeforeClass
	public static void open() throws Exception {
		// Colour by N and a reset scale give a known picture, and 40-pixel cells make the text
		// large enough to count.
		chart = new Chart();
		chart.menu("Color", "N");
		chart.menu("File", "Reset Scale");
		chart.zoom(40);
	}

	@AfterClass
	public static void close() throws Exception {
		chart.close();
	}

	private int dark(final Mivito m) {
		// Scans a square inset 3 pixels from each edge, so outlines, magic lines and borders are
		// not counted as text.
		final int half = Math.round(chart.panel.getBoxSize() / 2) - 3;
		int n = 0;
		for (int y = chart.cellY(m) - half; y < chart.cellY(m) + half; y++) {
			for (int x = chart.cellX(m) - half; x < chart.cellX(m) + half; x++) {
				final int p = chart.pixel(x, y);
				// A pixel counts as dark when its red, green and blue are each under 80.
				if ((p >> 16) < 80 && ((p >> 8) & 0xFF) < 80 && (p & 0xFF) < 80) n++;
			}
		}
		return n;
	}

	@Test
	public void eachDisplayDrawsTheCellInItsColourWithText() throws Exception {
		final Mivito c12 = Mivito.getMivito(6, 6);
		// Samples 2 pixels inside the top-left corner, within the cell's fill.
		final int half = Math.round(chart.panel.getBoxSize() / 2) - 2;
		final int size = chart.panel.getInfoSel().size();
		// Eleven views are expected. Each is chosen through the menu by the label its toString
		// returns, and its index must then be the current number.
		assertEquals(11, size);
		for (int i = 0; i < size; i++) {
			chart.menu("Information", chart.panel.getInfoSel().get(i).toString());
			assertEquals(i, chart.panel.getInfoSel().getNumber());
			assertEquals(chart.panel.getParameter(c12).getColorBG() & 0xFFFFFF,
					chart.pixel(chart.cellX(c12) - half, chart.cellY(c12) - half));
			assertTrue(chart.panel.getInfoSel().get().getLabel(), dark(c12) > 20);
		}
		// After the last view, Ctrl+L wraps back to view 0.
		chart.ctrl(KeyEvent.VK_L);
		assertEquals(0, chart.panel.getInfoSel().getNumber());
		final Mivito c13 = Mivito.getMivito(7, 6);
		chart.menu("Color", "Decay Mode");
		chart.menu("Even-Odd", "Even-Even");
		// Under Even-Even filtering, odd-N 13C is uncoloured, yet text must still be drawn in it.
		assertTrue(chart.panel.getParameter(c13).isUnColored());
		assertTrue(dark(c13) > 20);
		chart.menu("Even-Odd", "All");
		chart.menu("Color", "N");
	}

	@Test
	public void magicLinesMarkTheEdgesOfMagicCells() throws Exception {
		final Mivito o16 = Mivito.getMivito(8, 8), c13 = Mivito.getMivito(7, 6);
		final int edge = Math.round(chart.panel.getBoxSize() / 2);
		chart.ctrl(KeyEvent.VK_M);
		// With Ctrl+M on, the left and bottom edges of 16O show the 0x0000A0 stroke, since both N
		// and Z are magic for it.
		assertEquals(0x0000A0, chart.pixel(chart.cellX(o16) - edge, chart.cellY(o16)));
		assertEquals(0x0000A0, chart.pixel(chart.cellX(o16), chart.cellY(o16) + edge));
		// Neither N 7 nor Z 6 is magic, so the left edge of 13C stays unmarked.
		assertNotEquals(0x0000A0, chart.pixel(chart.cellX(c13) - edge, chart.cellY(c13)));
		// A second Ctrl+M turns the lines off again.
		chart.ctrl(KeyEvent.VK_M);
		assertNotEquals(0x0000A0, chart.pixel(chart.cellX(o16) - edge, chart.cellY(o16)));
	}

	@Test
	public void selectedCellsAreBorderedInRed() throws Exception {
		final Mivito o16 = Mivito.getMivito(8, 8), o17 = Mivito.getMivito(9, 8);
		chart.type("16O");
		assertTrue(red(o16));
		assertFalse(red(o17));
		// Enter commits the typed selection and Delete then drops it, so the border disappears.
		chart.key(0, KeyEvent.VK_ENTER, '\n');
		chart.key(0, KeyEvent.VK_DELETE, (char) KeyEvent.VK_DELETE);
		assertFalse(red(o16));
	}

	private boolean red(final Mivito m) {
		final int top = chart.cellY(m) - Math.round(chart.panel.getBoxSize() / 2);
		// Looks up to 3 pixels on either side of the top edge, because the stroke straddles it.
		for (int y = top - 3; y <= top + 3; y++) {
			if (chart.pixel(chart.cellX(m), y) == 0xFF0000) return true;
		}
		return false;
	}
}
