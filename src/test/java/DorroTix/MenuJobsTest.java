/*
 * Exercises each menu of one shared chart, together with the keys bound to it. Before every test
 * the axes, colour, filters, chains, selections and scale are reset. Checks read the panel's
 * selectors, the cells' parameters, pixel colours at cell positions, saved files and the text of
 * dialog windows. Dialogs are opened on another thread through Chart.later, so the test thread can
 * answer them.
 */
package DorroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Axis.Axis;
import Mivito.Mivito;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the menus and their keys, driven through Main's menu bar and the panel's events.
 */
public class MenuJobsTest {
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
		// reset does not cover the Show toggles, so every test that changes a toggle puts it back
		// itself.
		chart.reset();
	}

	private Axis x() {
		return chart.panel.getXAxisSel().get();
	}

	private int colored() {
		int n = 0;
		for (final Mivito m : Mivito.getNuclides()) {
			// Counts the Mivito cells that the current colouring and filters leave coloured.
			if (!chart.panel.getParameter(m).isUnColored()) n++;
		}
		return n;
	}

	@Test
	public void newWindowOpensAnOffsetChartAndCloseLeavesTheOther() throws Exception {
		final int before = Window.getWindows().length;
		chart.menu("File", "New Window...");
		Main second = null;
		for (final Window w : Window.getWindows()) {
			// The new chart is the Main that is showing and is not this chart's window.
			if (w instanceof Main && w.isShowing() && w != chart.main) second = (Main) w;
		}
		assertNotNull(second);
		assertTrue(Window.getWindows().length > before);
		// The new window must sit to the right of and below the first one.
		assertTrue(second.getLocation() + " " + chart.main.getLocation(), second.getX() > chart.main.getX() && second.getY() > chart.main.getY());
		// Wrapping the window in a Chart waits for its first frames before Close is clicked.
		final Chart other = new Chart(second);
		other.menu("File", "Close");
		// Pausing its panel stops it drawing after its window is gone, while the first chart stays
		// shown.
		other.panel.stop();
		assertFalse(second.isDisplayable());
		assertTrue(chart.main.isShowing());
	}

	@Test
	public void resetScaleRestoresTheAxesAfterAZoom() throws Exception {
		final float min = x().getMin(), max = x().getMax();
		// Five wheel steps up change the x range, which three different actions then restore.
		chart.wheel(300, 300, -5);
		assertNotEquals(max - min, x().getMax() - x().getMin(), 1e-3f);
		// The Reset Scale menu restores the start range exactly.
		chart.menu("File", "Reset Scale");
		assertEquals(min, x().getMin(), 1e-3f);
		assertEquals(max, x().getMax(), 1e-3f);
		chart.wheel(300, 300, -5);
		// Ctrl+C also restores the start range.
		chart.ctrl(KeyEvent.VK_C);
		assertEquals(max, x().getMax(), 1e-3f);
		chart.wheel(300, 300, -5);
		// So does a double click in the lower-left corner at (30, height − 30).
		chart.doubleClick(30, chart.panel.height - 30);
		assertEquals(max, x().getMax(), 1e-3f);
	}

	@Test
	public void clearSelectionsDropsTheCommittedSelections() throws Exception {
		chart.type("A=16\n");
		assertEquals(3, chart.panel.getSelectedNuclides().size());
		chart.type("12C");
		chart.menu("File", "Clear Selections");
		assertEquals(0, chart.panel.getSelectedNuclides().size());
	}

	@Test
	public void saveTifWritesTheChartAndAsksBeforeOverwriting() throws Exception {
		final File file = new File(Files.createTempDirectory("tif").toFile(), "chart.tif");
		// The first save writes a new file, with no overwrite question.
		Chart.later(() -> chart.menu("File", "Save a TIF Image..."));
		Chart.answerSave(file);
		chart.settle();
		final byte[] tif = Files.readAllBytes(file.toPath());
		// A TIFF begins with "MM" or "II", so a first byte of 'M' marks big-endian byte order.
		assertEquals('M', tif[0]);
		assertTrue(tif.length > chart.panel.width * chart.panel.height * 3);
		// Recreating the file empty makes the next Ctrl+S run into the File exists question.
		assertTrue(file.delete() && file.createNewFile());
		Chart.later(() -> chart.ctrl(KeyEvent.VK_S));
		Chart.answerSave(file);
		// Cancel leaves the empty file untouched, with a length of 0.
		Chart.answerOption("File exists", JOptionPane.CANCEL_OPTION);
		chart.settle();
		assertEquals(0, file.length());
		Chart.later(() -> chart.ctrl(KeyEvent.VK_S));
		Chart.answerSave(file);
		// OK overwrites the file with an image of the same length as the first.
		Chart.answerOption("File exists", JOptionPane.OK_OPTION);
		chart.settle();
		assertEquals(tif.length, file.length());
	}

	@Test
	public void ctrlPSavesOneFrameAsPdf() throws Exception {
		final File file = new File(Files.createTempDirectory("pdf").toFile(), "chart.pdf");
		// Ctrl+P asks for a file and records one frame into it as PDF.
		Chart.later(() -> chart.ctrl(KeyEvent.VK_P));
		Chart.answerSave(file);
		// The one-second sleep gives the frame time to be written before settle checks for
		// stillness.
		Thread.sleep(1000);
		chart.settle();
		final byte[] pdf = Files.readAllBytes(file.toPath());
		// The %PDF header and the %%EOF marker show a whole PDF was written.
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
		assertTrue(new String(pdf, "ISO-8859-1").contains("%%EOF"));
	}

	@Test
	public void axisMenusAndKeysChooseTheAxes() throws Exception {
		chart.menu("X-Axis", "A");
		assertEquals("A", x().getLabel());
		assertFalse(x().getMajorValues().isEmpty());
		chart.menu("Y-Axis", "S_n (MeV)");
		assertEquals("S_n (MeV)", chart.panel.getYAxisSel().get().getLabel());
		// Ctrl+X steps the x axis from A to the next choice, N-Z.
		chart.ctrl(KeyEvent.VK_X);
		assertEquals("N-Z", x().getLabel());
		// Ctrl+Y steps the y axis from S_n to S_2n.
		chart.ctrl(KeyEvent.VK_Y);
		assertEquals("S_2n (MeV)", chart.panel.getYAxisSel().get().getLabel());
	}

	@Test
	public void colorMenuAndKeysColourByAThresholdAndStepItsLevel() throws Exception {
		chart.menu("Color", "Half Life");
		// Half Life colouring starts at its All level, where stable 12C and 14C at (8, 6) get
		// different colours.
		assertEquals("Half life (All)", chart.panel.getThresholdSel().get().getThresholdString());
		final int all = colored();
		final Mivito c12 = Mivito.getMivito(6, 6);
		final int stable = chart.panel.getParameter(c12).getColorBG();
		assertNotEquals(stable, chart.panel.getParameter(Mivito.getMivito(8, 6)).getColorBG());
		// Space steps to the first threshold, which uncolours some cells but not the stable 12C.
		chart.key(0, KeyEvent.VK_SPACE, ' ');
		assertTrue(chart.panel.getThresholdSel().get().getThresholdString().startsWith("Half life > "));
		assertTrue(colored() < all);
		assertFalse(chart.panel.getParameter(c12).isUnColored());
		// Ctrl+T leaves the threshold selector at number 2.
		chart.ctrl(KeyEvent.VK_T);
		assertEquals(2, chart.panel.getThresholdSel().getNumber());
		// The trailing space is part of the menu text, and menu matches names exactly.
		chart.menu("Color", "log Half Life (log sec) ");
		chart.key(0, KeyEvent.VK_SPACE, ' ');
		assertEquals("log Half Life (log sec)  >= -4", chart.panel.getThresholdSel().get().getThresholdString());
	}

	@Test
	public void evenOddFiltersTheCells() throws Exception {
		chart.menu("Even-Odd", "Even-Even");
		for (final Mivito m : Mivito.getNuclides()) {
			final boolean evenEven = m.getN() % 2 == 0 && m.getZ() % 2 == 0;
			// Under Even-Even, exactly the cells with an odd N or an odd Z are uncoloured, checked
			// over all Mivito.
			assertEquals(m.getName(), !evenEven, chart.panel.getParameter(m).isUnColored());
		}
		// Ctrl+E steps to the next filter, under which odd-odd 14N at (7, 7) is coloured and
		// even-even 12C is not.
		chart.ctrl(KeyEvent.VK_E);
		assertTrue(chart.panel.getParameter(Mivito.getMivito(7, 7)).isUnColored() == false);
		assertTrue(chart.panel.getParameter(Mivito.getMivito(6, 6)).isUnColored());
	}

	@Test
	public void isomerChoiceShowsOnlyThatIsomer() throws Exception {
		chart.zoom(30);
		final Mivito c12 = Mivito.getMivito(6, 6);
		// Samples 10 pixels up and left of the centre, inside a 30-pixel cell.
		final int x = chart.cellX(c12) - 10, y = chart.cellY(c12) - 10;
		final int ground = chart.pixel(x, y);
		// Choosing isomer 1 changes 12C's colour at that point.
		chart.menu("Isomer", "1");
		assertNotEquals(ground, chart.pixel(x, y));
		final Mivito n16 = Mivito.getMivito(9, 7);
		// 16N at (9, 7) is then drawn in a different colour from 12C.
		assertNotEquals(chart.pixel(x, y), chart.pixel(chart.cellX(n16) - 10, chart.cellY(n16) - 10));
		chart.ctrl(KeyEvent.VK_I);
		assertEquals(2, chart.panel.getIsomerSel().get().intValue());
	}

	private int countPixels(final int rgb) {
		return countPixels(rgb, 0, 0, chart.panel.width, chart.panel.height);
	}

	private int countPixels(final int rgb, final int x0, final int y0, final int x1, final int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				// Only exact RGB matches count, over the given box, with x1 and y1 excluded.
				if (chart.pixel(x, y) == rgb) n++;
			}
		}
		return n;
	}

	@Test
	public void chainsDrawTheirLines() throws Exception {
		chart.zoom(30);
		final Mivito c12 = Mivito.getMivito(6, 6), c11 = Mivito.getMivito(5, 6);
		// Samples the point halfway between 11C and 12C on their shared row.
		final int mx = (chart.cellX(c12) + chart.cellX(c11)) / 2, my = chart.cellY(c12);
		final int plain = chart.pixel(mx, my);
		chart.menu("Chains", "Show Isotope Chains");
		assertNotEquals(plain, chart.pixel(mx, my));
		// The isotope-chain line drawn there has more red than blue.
		assertTrue((chart.pixel(mx, my) >> 16) > (chart.pixel(mx, my) & 0xFF));

		chart.menu("Chains", "Show Decay Chains");
		// With nothing selected every decay chain is drawn in 0x00FFFF, and this count is the
		// largest.
		final int all = countPixels(0x00FFFF);
		chart.type("14C\n");
		// With 14C committed only its chain is drawn, so the count falls but stays above 0.
		final int selected = countPixels(0x00FFFF);
		assertTrue(0 < selected && selected < all);
		chart.menu("File", "Clear Selections");
		final Mivito c14 = Mivito.getMivito(8, 6);
		// Holding the button on 14C shows its chain only while it is pressed.
		chart.mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, chart.cellX(c14), chart.cellY(c14), 1);
		// While the button is held the panel keeps drawing, so the most of a few reads is a whole frame.
		int pressed = 0;
		for (int i = 0; i < 5; i++, Thread.sleep(50)) pressed = Math.max(pressed, countPixels(0x00FFFF));
		chart.mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, chart.cellX(c14), chart.cellY(c14), 1);
		assertTrue(0 < pressed && pressed < all);

		chart.menu("Chains", "CN Cycle");
		final Mivito n13 = Mivito.getMivito(6, 7);
		// Samples the point halfway between 12C and 13N, on 12C's x.
		final int cx = chart.cellX(c12), cy = (chart.cellY(c12) + chart.cellY(n13)) / 2;
		// The band left of that x has no red, while a narrow band across it has some, so the CN
		// Cycle line runs along the cells' shared x.
		assertEquals(0, countPixels(0xFF0000, cx - 10, cy - 3, cx - 3, cy + 3));
		assertTrue(countPixels(0xFF0000, cx - 2, cy - 3, cx + 3, cy + 3) > 0);
		chart.menu("Chains", "Stable Oxygen Isotopes");
		final Mivito o16 = Mivito.getMivito(8, 8);
		final int by = chart.cellY(o16) + Math.round(chart.panel.getBoxSize() / 2);
		// Stable Oxygen Isotopes marks 16O's bottom edge in 0x008000.
		assertEquals(0x008000, chart.pixel(chart.cellX(o16), by));
		// After Ctrl+D the chains selector reads None.
		chart.ctrl(KeyEvent.VK_D);
		assertEquals("None", chart.panel.getChainsSel().get().toString());
	}

	private boolean checked(final String name) {
		// The Show menu is the ninth in the bar, at index 8.
		for (final java.awt.Component c : chart.main.getJMenuBar().getMenu(8).getMenuComponents()) {
			if (c instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) c).getText().equals(name)) {
				return ((JCheckBoxMenuItem) c).isSelected();
			}
		}
		// A name that is not among the check boxes fails with that name.
		throw new AssertionError(name);
	}

	@Test
	public void showTogglesChangeThePictureAndTheirCheckMarks() throws Exception {
		final int w = chart.panel.width, h = chart.panel.height;
		// Black pixels in the lower-right box are the description text.
		final int text = countPixels(0, w - 200, h - 130, w, h - 75);
		assertTrue(text > 0);
		// Ctrl+H clears the check mark and removes the text. The menu item brings back both, with
		// the same pixel count.
		chart.ctrl(KeyEvent.VK_H);
		assertFalse(checked("Show Descriptions"));
		assertEquals(0, countPixels(0, w - 200, h - 130, w, h - 75));
		chart.menu("Show", "Show Descriptions");
		assertTrue(checked("Show Descriptions"));
		assertEquals(text, countPixels(0, w - 200, h - 130, w, h - 75));

		chart.zoom(30);
		// Under Even-Even, 13C is uncoloured and is drawn white until Show White Cells is turned
		// off.
		chart.menu("Even-Odd", "Even-Even");
		final Mivito c13 = Mivito.getMivito(7, 6);
		final int x = chart.cellX(c13) - 10, y = chart.cellY(c13) - 10;
		assertEquals(0xFFFFFF, chart.pixel(x, y));
		// Every toggle below is clicked a second time to restore it, since reset leaves the Show
		// menu as it is.
		chart.menu("Show", "Show White Cells");
		assertFalse(checked("Show White Cells"));
		assertNotEquals(0xFFFFFF, chart.pixel(x, y));
		chart.menu("Show", "Show White Cells");
		assertTrue(checked("Show White Cells"));

		final Mivito h5 = Mivito.getMivito(4, 1);
		// 5H at (4, 1) is particle-unbound, so hiding such nuclei changes its pixel.
		assertTrue(h5.isParticleUnbound());
		final int hx = chart.cellX(h5) - 10, hy = chart.cellY(h5) - 10;
		final int unbound = chart.pixel(hx, hy);
		chart.menu("Show", "Show Particle Unbound Nuclei");
		assertFalse(checked("Show Particle Unbound Nuclei"));
		assertNotEquals(unbound, chart.pixel(hx, hy));
		chart.menu("Show", "Show Particle Unbound Nuclei");

		final Mivito c12 = Mivito.getMivito(6, 6);
		// Samples the left edge of 12C, where the per-cell box is drawn.
		final int ex = chart.cellX(c12) - Math.round(chart.panel.getBoxSize() / 2), ey = chart.cellY(c12) - 5;
		final int outlined = chart.pixel(ex, ey);
		chart.menu("Show", "Draw Box for Each Mivito");
		assertFalse(checked("Draw Box for Each Mivito"));
		assertNotEquals(outlined, chart.pixel(ex, ey));
		chart.menu("Show", "Draw Box for Each Mivito");

		// Ctrl+M and the menu item flip the same check mark. The second flip turns the lines off
		// again.
		chart.ctrl(KeyEvent.VK_M);
		assertTrue(checked("Show Magic Number Lines"));
		chart.menu("Show", "Show Magic Number Lines");
		assertFalse(checked("Show Magic Number Lines"));

	}

	@Test
	public void statisticsListTheSelectedNuclidesOnTheAxes() throws Exception {
		// A=16 commits three cells, with N of 10, 9 and 8, so the mean x on the N axis is 9.
		chart.type("A=16\n");
		chart.menu("Show", "Statistics for Selected Nuclides...");
		final String text = Chart.text("Statistics");
		assertTrue(text, text.contains("x axis: N\ny axis: Z"));
		assertTrue(text, text.contains("number of nuclides: 3"));
		// The expected line is built with the same %9.5g format the window is checked against.
		assertTrue(text, text.contains(String.format(" <x>:        %9.5g", 9f)));
		assertTrue(text, text.contains("16O"));
		chart.menu("File", "Clear Selections");
		chart.menu("Show", "Statistics for Selected Nuclides...");
		final String none = Chart.text("Statistics");
		assertTrue(none, none.contains("number of nuclides: 0") && !none.contains("<x>"));
		// A second chart's Statistics read the selection this chart drew last, on its own axes. It
		// is paused, so that this chart's frame is the last one drawn.
		final Chart other = new Chart();
		// The second chart plots charge radius on x, and is paused so that this chart draws the
		// last frame.
		other.menu("X-Axis", "Charge Radii", "Charge Radius (fm)");
		other.panel.stop();
		chart.type("A=16\n");
		other.menu("Show", "Statistics for Selected Nuclides...");
		final String radius = Chart.text("Statistics");
		other.close();
		// Of the three A=16 cells only 16O has a radius, so the statistics list one cell with that
		// value as the mean.
		assertTrue(radius, radius.contains("number of nuclides: 1") && radius.contains(String.format(" <x>:        %9.5g", 2.6991f)));
	}

	@Test
	public void massDataChoicesReloadTheMasses() throws Exception {
		// Each Mass Data choice reloads the shared Mivito table. With the first theory set, 25O at
		// (17, 8) is an estimate with a fixed mass excess.
		chart.menu("Show", "Mass Data", "FRDM 1995 (exp+theory)");
		final Mivito o25 = Mivito.getMivito(17, 8);
		assertTrue(o25.isMassEstimated());
		assertEquals(27.329f, o25.getMassExcess(), 1e-3f);
		chart.menu("Show", "Mass Data", "HFB 2002 (exp+theory)");
		// Another theory set has no 22C, at N 16 and Z 6.
		assertNull(Mivito.getMivito(16, 6));
		chart.menu("Show", "Mass Data", "Nubase 2012 (exp) + KTUY 2004 (theory)");
		assertTrue(Mivito.getMivito(6, 6).isMassEstimated());
		chart.menu("Show", "Mass Data", "Nubase 2012 (exp) + KTUY 2005 (theory)");
		assertTrue(Mivito.getMivito(6, 6).isMassEstimated());
		chart.menu("Show", "Mass Data", "Nubase 2012 (exp)");
		// The experimental-only choice drops 25O, marks 12C as measured, and leaves the table as
		// the other tests expect.
		assertNull(Mivito.getMivito(17, 8));
		assertFalse(Mivito.getMivito(6, 6).isMassEstimated());
	}

	@Test
	public void helpAndAboutShowTheirText() throws Exception {
		chart.menu("Show", "Help...");
		final String help = Chart.text("Help");
		// The Help text starts with the program name and its version, and lists the key
		// operations.
		assertTrue(help.startsWith("Nuclear Chart Explorer ver 1.3.3"));
		assertTrue(help.contains("Key Operations:"));
		// About shows a modal option pane, so it is opened on its own thread and closed with OK.
		Chart.later(() -> chart.menu("Show", "About..."));
		final JOptionPane about = Chart.find(Chart.window("About"), JOptionPane.class);
		assertTrue(about.getMessage().toString().contains("Nuclear Chart Explorer ver 1.3.3"));
		Chart.answerOption("About", JOptionPane.OK_OPTION);
	}
}
