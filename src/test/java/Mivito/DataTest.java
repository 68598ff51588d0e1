/*
 * Checks what Mivito.init reads from the shipped data tables into the static nuclide table, which
 * getMivito looks up by N first and then Z, so (6, 6) is 12C and (7, 6) is 13C. Mass tables, chain
 * and boundary files and the default locale all change shared static state, so every test starts
 * from its own init and the @After method runs init again. The last test also checks that the
 * readers and the axis text follow the locale's decimal separator.
 */
package Mivito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Axis.Axis;
import Axis.AxisN;
import Axis.AxisUserData;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the readers of data/, on the shipped tables.
 */
public class DataTest {
	/**
	 * Passed to every init; userDataColumnsBecomeAxes expects init to add the user-data axis to
	 * this panel's X-axis selection.
	 */
	private DorroTixPanel _panel;

	@Before
	public void read() {
		_panel = new DorroTixPanel();
		Mivito.init(_panel);
	}

	@After
	public void restore() {
		// Runs after the German-locale test has restored the default locale, so the table is read
		// again under the original locale and without any extra mass table.
		Mivito.init(_panel);
	}

	@Test
	public void nubaseGivesMassesSeparationEnergiesIsomersAndAbundances() {
		final Mivito c12 = Mivito.getMivito(6, 6);
		assertEquals("12C", c12.getLabel());
		// 12C is the mass-excess reference, so the test allows no tolerance at all.
		assertEquals(0f, c12.getMassExcess(), 0f);
		assertFalse(c12.isMassEstimated());
		assertEquals(4.946f, Mivito.getMivito(7, 6).getSn(), 1e-3f);
		assertTrue(Mivito.getMivito(6, 1).isMassEstimated());
		assertEquals(0.98930f, c12.getAbundance(), 1e-6f);
		assertTrue(c12.getLife().isStable());
		// Seconds are years times 3.1556926e7, so 5.70e3 y gives about 1.799e11 s; the 1e8
		// tolerance covers float rounding at that size.
		assertEquals(5.70e3f * 3.1556926e7f, Mivito.getMivito(8, 6).getLife().getHalfLifeInSec(), 1e8f);
		int isomers = 0;
		// 16N's isomer appears in getNuclides as a separate entry with isomer number 1, while
		// getMivito(9, 7) returns the ground state with number 0.
		for (final Mivito m : Mivito.getNuclides()) {
			if (m.getName().equals("16N")) isomers += m.getIsomerNumber() == 1 ? 1 : 0;
		}
		assertEquals(1, isomers);
		assertEquals(0, Mivito.getMivito(9, 7).getIsomerNumber());
		// (5, 2) is 7He: spin 3/2 is passed as 1.5f and negative parity as -1.
		assertTrue(Mivito.getMivito(5, 2).getSpinParity().isSpinParity(1.5f, -1));
	}

	@Test
	public void nplDecayModesReplaceThoseOfNubase() {
		final Mivito be11 = Mivito.getMivito(7, 4);
		assertEquals(2, be11.getDecayModes().size());
		// The second 11Be mode, β-α, has a ratio of 0.031, which ShowRulesTest sees displayed as
		// 3.1%.
		assertEquals(0.031f, be11.getDecayModes().get(1).getBranchingRatio(), 1e-6f);
		final Mivito cf252 = Mivito.getMivito(154, 98);
		assertTrue(cf252.getDecayModes().get(0).isMode(DecayMode.Mode.Alpha));
		// The alpha daughter has two N and two Z fewer, so (154, 98) gives (152, 96).
		assertEquals(Mivito.getMivito(152, 96), cf252.getDecayModes().get(0).getDaughter(cf252));
		assertTrue(cf252.getDecayModes().get(1).isMode(DecayMode.Mode.SpontaneousFission));
		// getMivito returns null for an (N, Z) that the loaded tables lack.
		assertNull(Mivito.getMivito(33, 27));
		// For "B-d" from (8, 3), β- gives (7, 4) and the deuteron then removes one N and one Z,
		// which leaves (6, 3).
		assertEquals(Mivito.getMivito(6, 3), new DecayMode("B-d", "100%").getDaughter(Mivito.getMivito(8, 3)));
	}

	@Test
	public void massTablesReplaceMassesAndAddNuclides() {
		// The FRDM table keeps measured 12C unestimated but adds (16, 6) as an estimated nuclide
		// with a mass excess of 53.611.
		Mivito.readMassData("mass/mass-frdm95.dat");
		assertFalse(Mivito.getMivito(6, 6).isMassEstimated());
		assertTrue(Mivito.getMivito(16, 6).isMassEstimated());
		assertEquals(53.611f, Mivito.getMivito(16, 6).getMassExcess(), 1e-3f);
		Mivito.readMassDataKTUY("mass/KTUY05_m246.dat");
		// After the KTUY table is read, even 12C counts as estimated, though its mass excess stays
		// 0.
		assertTrue(Mivito.getMivito(6, 6).isMassEstimated());
		assertEquals(0f, Mivito.getMivito(6, 6).getMassExcess(), 1e-3f);
		// Init discards the nuclides the mass tables added.
		Mivito.init(_panel);
		assertNull(Mivito.getMivito(16, 6));
	}

	@Test
	public void userDataColumnsBecomeAxes() {
		AxisUserData radius = null;
		for (int i = 0; i < _panel.getXAxisSel().size(); i++) {
			final Axis axis = _panel.getXAxisSel().get(i);
			// Keeps the last AxisUserData found; if there is none, radius stays null and the next
			// assert fails with a NullPointerException.
			if (axis instanceof AxisUserData) radius = (AxisUserData) axis;
		}
		assertEquals("Charge Radius (fm)", radius.getLabel());
		assertEquals("Charge Radii", radius.getTitle());
		assertEquals(0.8783f, radius.getMin(), 1e-4f);
		assertEquals(3f, radius.getMax(), 1e-4f);
		assertEquals(2.4702f, Mivito.getMivito(6, 6).getUserData("Charge Radius (fm)").getValue(), 1e-4f);
		// (12, 8) has no charge radius, so map gives NaN rather than 0.
		assertTrue(Float.isNaN(radius.map(Mivito.getMivito(12, 8))));
	}

	@Test
	public void levelsAreReadBelowTheHeader() {
		assertEquals(8, Mivito.getMivito(6, 6).getEnergyLevels().getStates().size());
		assertEquals(4.43982f, Mivito.getMivito(6, 6).getEnergyLevels().getStates().get(1).getEx(), 1e-5f);
		// A nuclide with no levels gets an empty state list, not null.
		assertEquals(0, Mivito.getMivito(7, 6).getEnergyLevels().getStates().size());
	}

	@Test
	public void chainAndContourFilesAreRead() throws Exception {
		ChainSeq.newSeqChain("cn_cycle.chain");
		// newSeqChain appends to the static list, so the new chain is its last element.
		final ChainSeq chain = ChainSeq.getValues().get(ChainSeq.getValues().size() - 1);
		assertEquals("CN Cycle", chain.getName());
		assertEquals(6, chain.getSeq().size());
		// A blank start continues from the end of the line before.
		assertEquals(6, chain.getSeq().get(1).getFromN());
		assertEquals(7, chain.getSeq().get(1).getFromZ());
		ChainBoundary.newSeqBoundary("stable_oxygen.boundary");
		final ChainBoundary contour = ChainBoundary.getValues().get(ChainBoundary.getValues().size() - 1);
		assertEquals(8, contour.getSeq().size());
		assertEquals(ChainBoundary.Side.West, contour.getSeq().get(1).getSide());
		assertEquals(3f, contour.getSeq().get(7).getStrokeWeight(), 0f);
		// Spaces around the colons. The LINE with no label, and the line of the other reader, are
		// reported and skipped.
		final File spaced = File.createTempFile("spaced", ".boundary");
		spaced.deleteOnExit();
		// The four-field line has the boundary form and the five-field line the chain form; each
		// reader's first entry takes weight 3 from the "thick" style.
		Files.writeString(spaced.toPath(), "TITLE: Spaced\nLINE:\nLINE: thick : 3 : #008000\n8 : 8 : W : thick\n6 : 7 : 6 : 8 : thick\n");
		ChainBoundary.newSeqBoundary(spaced.getAbsolutePath());
		ChainSeq.newSeqChain(spaced.getAbsolutePath());
		assertEquals(3f, ChainBoundary.getValues().get(ChainBoundary.getValues().size() - 1).getSeq().get(0).getStrokeWeight(), 0f);
		assertEquals(3f, ChainSeq.getValues().get(ChainSeq.getValues().size() - 1).getSeq().get(0).getStrokeWeight(), 0f);
	}

	/**
	 * With max one float step above 2000, the tick step is below float spacing there (about
	 * 1.2e-4), so adding it to 2000 leaves the value unchanged; the timeout stops the test if the
	 * tick loop never ends.
	 */
	@Test(timeout = 10000)
	public void axisTicksEndWhenTheStepIsBelowTheFloatSpacing() {
		final Axis axis = new AxisN();
		axis.setMin(2000);
		axis.setMax(Math.nextUp(2000f));
		assertTrue(axis.getMajorValues().contains(2000f));
	}

	@Test
	public void numbersFollowTheDecimalSeparatorOfTheLocale() {
		final Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// The table is read again under the comma locale, so these asserts also show that the
			// data files still parse correctly.
			Mivito.init(_panel);
			assertEquals("5,7E3 y", Mivito.getMivito(8, 6).getLife().getHalfLifeString());
			// 90 s is shown as 1.5 minutes, with a comma as the separator.
			assertEquals("1,5 m", new Life(90f).getHalfLifeString());
			final Axis axis = new AxisN();
			axis.setMin(0);
			axis.setMax(1);
			assertEquals("0,5", axis.getValueString(0.5f));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
