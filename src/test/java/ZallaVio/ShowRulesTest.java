/*
 * Checks the text of the cell displays: each display is subclassed anonymously so that the
 * drawInfo overload which would draw the text stores it in _text instead, and line() then calls
 * the one-argument drawInfo(nuc), which must pass the formatted text on to that overload during
 * the same call. The table is read once for the whole class because no test changes it.
 */
package ZallaVio;

import static org.junit.Assert.assertEquals;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The text rules of the cell displays: "#" marks an estimated value and "-" a missing one.
 */
public class ShowRulesTest {
	private static DorroTixPanel panel;
	/**
	 * Each override writes slot 0, and line() returns it, so it only ever holds the text of the
	 * latest call.
	 */
	private final String[] _text = new String[1];

	@BeforeClass
	public static void read() {
		panel = new DorroTixPanel();
		Mivito.init(panel);
	}

	/**
	 * getMivito gives ground states, so isomers are found by name in getNuclides; a missing one
	 * fails with an AssertionError that carries the name.
	 */
	private Mivito isomer(final String name) {
		for (final Mivito m : Mivito.getNuclides()) {
			if (m.getName().equals(name) && m.getIsomerNumber() == 1) return m;
		}
		throw new AssertionError(name);
	}

	/** The one line that display draws below the label of the mivito. */
	private String line(final AbstractShowMivitoWithInfo show, final Mivito nuc) {
		show.drawInfo(nuc);
		return _text[0];
	}

	@Test
	public void oneLineDisplaysMarkEstimatedAndMissingValues() {
		final ShowMassExcess massExcess = new ShowMassExcess(panel) {
			@Override
			protected void drawInfo(final Mivito nuc, final String text, final float size) {
				_text[0] = text;
			}
		};
		assertEquals("0.000", line(massExcess, Mivito.getMivito(6, 6)));
		assertEquals("49.140#", line(massExcess, Mivito.getMivito(6, 1)));
		// A Mivito built here rather than read from the tables has no mass excess.
		assertEquals("-", line(massExcess, new Mivito(3, 6, "6LI")));

		final ShowAbundance abundance = new ShowAbundance(panel) {
			@Override
			protected void drawInfo(final Mivito nuc, final String text, final float size) {
				_text[0] = text;
			}
		};
		// The abundance fraction 0.98930 is shown as the percentage 98.930, and 14C, which has
		// none, shows "-".
		assertEquals("98.930", line(abundance, Mivito.getMivito(6, 6)));
		assertEquals("-", line(abundance, Mivito.getMivito(8, 6)));

		final ShowEx ex = new ShowEx(panel) {
			@Override
			protected void drawInfo(final Mivito nuc, final String text, final float size) {
				_text[0] = text;
			}
		};
		// Only the first four characters are compared, so rounding beyond two decimals does not
		// matter.
		assertEquals("0.12", line(ex, isomer("16N")).substring(0, 4));
		assertEquals("-", line(ex, new Mivito(3, 6, "6LI")));
	}

	@Test
	public void twoLineDisplaysMarkEachValue() {
		final ShowSnSp snsp = new ShowSnSp(panel) {
			@Override
			protected void drawInfo(final Mivito nuc, final String text1, final float size1, final String text2, final float size2) {
				_text[0] = text1 + "|" + text2;
			}
		};
		assertEquals("4.946|17.533", line(snsp, Mivito.getMivito(7, 6)));
		// (0, 1) has neither separation energy, and each line shows its own "-".
		assertEquals("-|-", line(snsp, Mivito.getMivito(0, 1)));

		final ShowDecayModes modes = new ShowDecayModes(panel) {
			@Override
			protected void drawInfo(final Mivito nuc, final String text1, final float size1, final String text2, final float size2) {
				_text[0] = text1 + "|" + text2;
			}
		};
		assertEquals("\u03B2- 100%|\u03B2-\u03B1 3.1%", line(modes, Mivito.getMivito(7, 4)));
		// A stable nuclide gives "Stable " with a trailing space on the first line and an empty
		// second line.
		assertEquals("Stable |", line(modes, Mivito.getMivito(6, 6)));
	}
}
