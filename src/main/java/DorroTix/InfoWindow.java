/*
 * Opens one text window that describes a single mivito: a heading line, its nuclear properties
 * with MeV values, its decay branches and its energy levels. The constructor fills the text area
 * from the given object, then wraps it in a scroll pane and shows it; closing disposes just that
 * window.
 */
package DorroTix;

import Mivito.DecayMode;
import Mivito.Element;
import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.State;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One window per mivito, showing its properties as monospaced text. Values in MeV use three
 * decimals.
 */
public class InfoWindow extends JFrame {
	final private JTextArea _textArea = new JTextArea();
	/**
	 * Formats MeV values with at least one integer digit and three decimals, e.g. 8.5 becomes
	 * 8.500 and 12.3456 becomes 12.346; the constructor applies the pattern before any formatting.
	 */
	final private DecimalFormat _df3 = new DecimalFormat();

	public InfoWindow(final Mivito mivito) {
		super(mivito.getName());
		_df3.applyPattern( "###0.000" );
		this.setLayout(new BorderLayout());
		this.add(_textArea, BorderLayout.CENTER);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

		putInformation(mivito);
		final JScrollPane sp = new JScrollPane(_textArea);
		sp.getVerticalScrollBar().setValue(0);
		this.add(sp);
		this.pack();

		this.setupListeners();
		this.setVisible(true);
		this.setLocation(40, 60);
		this.setSize(500, 400);
	}



	void putInformation(final Mivito mivito) {
		// The heading joins the mass number and the name of the element looked up by Z, e.g. 120
		// and Sn give 120Sn.
		_textArea.append("" + mivito.getA() + Element.getElement(mivito.getZ()).getName());
		// Only isomers (isomer number above zero) get the excitation energy appended; a
		// ground-state heading stays bare.
		if( mivito.getIsomerNumber() > 0 ) 
			_textArea.append("  Isomer at E_x=" + _df3.format(mivito.getEx()) + " MeV");
		cr();
		_textArea.append("N=" + mivito.getN() + ", Z=" + mivito.getZ() + "\n");
		_textArea.append(  "Spin Parity: " + mivito.getSpinParityString()  + "\n");
		_textArea.append("Mass Excess: " + _df3.format(mivito.getMassExcess()) + " MeV\n");
		_textArea.append("Half Life:   " + mivito.getLife().getHalfLifeString() + "\n");
		_textArea.append("S_n:         " + _df3.format(mivito.getSn()) + " MeV\n");
		_textArea.append("S_p:         " + _df3.format(mivito.getSp()) + " MeV\n");
		_textArea.append("S_2n:        " + _df3.format(mivito.getS2n()) + " MeV\n");
		_textArea.append("S_2p:        " + _df3.format(mivito.getS2p()) + " MeV\n");
		_textArea.append("S_alpha:     " + _df3.format(mivito.getSalpha()) + " MeV\n");
		_textArea.append("Q(β-):       " + _df3.format(mivito.getQBetaMinus()) + " MeV\n");
		_textArea.append("Q(β+):       " + _df3.format(mivito.getQBetaPlus()) + " MeV\n");
		cr();
		_textArea.append("Decay Modes: \n");
		for (final DecayMode decayMode : mivito.getDecayModes()) {
			final String branch = decayMode.getName() + " " + decayMode.getBranchingRatioString();
			_textArea.append("  " + branch + "\n");
		}
		cr();
		_textArea.append("List of Levels");
		// The same isomer test adds a note that the listed levels start from the ground state.
		if( mivito.getIsomerNumber() > 0 )
			_textArea.append(" from the Ground State");
		_textArea.append(":\n");
		final EnergyLevels energyLevels = mivito.getEnergyLevels();
		// Without energy level data only the heading line is written; no column header or rows
		// follow.
		if (energyLevels != null) {
			_textArea.append(" E_x (MeV)     J pi           Width (T_1/2)\n");
			for (final State state : energyLevels.getStates()) {
				// Each state's info text is followed by a newline from cr(), giving one row per
				// state under the column header.
				_textArea.append(state.getInfo());
				cr();
			}
		}
	}

	void cr() {
		_textArea.append("\n");
	}

	private void setupListeners() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent evt) {
				InfoWindow.this.dispose();
			}
		});
	}
}
