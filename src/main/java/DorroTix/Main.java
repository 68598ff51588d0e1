/*
 * Opens a chart window around its own panel and builds the menu bar whose items drive that panel.
 * A static atomic counter shared by all windows tracks how many are open. A window adds one once
 * its panel has started, and closing through the menu or the window frame subtracts one and exits
 * the process at zero. Axis, color and similar menus are generated as radio groups from the
 * panel's Selection objects. Check items mirror Boolean selections through listeners, and the Mass
 * Data menu reloads mass tables through static Mivito calls before redrawing.
 */
package DorroTix;

import Axis.AxisUserData;

import Mivito.Element;
import Mivito.DorroTixPanel;
import Mivito.Mivito;
import Mivito.Selection;

import Threshold.ThresholdForAxis;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

public class Main extends JFrame {
	private final String TEXT_VERSION = "Nuclear Chart Explorer ver 1.3.3, 26-NOV-2014.\n";
	private final String TEXT_TITLE = TEXT_VERSION + "Developed by J. Doe, Example Institute.";
	/**
	 * Each window owns its own panel, and every menu action in this window acts on it.
	 */
	final private DorroTixPanel _panel = new DorroTixPanel();
	/**
	 * Shared across all Main windows. It is incremented in initDorroTixPanel and decremented
	 * in CloseAction.
	 */
	private static final AtomicInteger _nWindows = new AtomicInteger(0);
	/**
	 * Starting the program just opens the first window; later windows come from the New Window
	 * action.
	 */
	public static void main(final String[] args) {
		new Main();
	}

	public Main() {
		super("Nuclear Chart Explorer");
		initDorroTixPanel();
		createMenu();
		setupListeners();
		pack();
		setVisible(true);
		// Each window is offset 25 pixels further down and right. The counter already includes
		// this window, so the first appears at 75,75 and a second, while the first is open, at
		// 100,100.
		setLocation(50 + _nWindows.get() * 25, 50 + _nWindows.get() * 25);
		// The fixed 800 by 600 size replaces the size chosen by pack.
		setSize(800, 600);
	}
	private void initDorroTixPanel() {
		// The static Mivito and Element setup runs before the panel is added and started, so the
		// data is in place when the panel starts; each new window repeats this setup.
		Mivito.init(_panel);
		Element.init();
		setLayout(new BorderLayout());
		add(_panel, BorderLayout.CENTER);
		// The chains are read before init starts the panel's thread, whose setup selects the first.
		_panel.initChain();
		_panel.init();
		// The count rises only after the panel has started, so a failure before this point leaves
		// the shared count unchanged.
		_nWindows.getAndAdd(1);
	}

	private void setupListeners() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent evt) {
				// Closing the frame goes through the same path as the Close menu item, so the
				// shared count stays correct and closing the last window ends the program.
				new CloseAction().actionPerformed(null);
			}
			public void windowStateChanged(final WindowEvent e) {
				_panel.reCalcAndRedraw();
			}
		});
		addComponentListener(new ComponentAdapter() {
			// Every resize recomputes the chart for the new frame size and redraws it.
			public void componentResized(final ComponentEvent e) {
				_panel.reCalcAndRedraw();
			}
		});
	}

	private void createMenu() {
		// The null entry marks where a separator goes in the File menu, between the image save and
		// the window close items.
		final Action[] actions = new Action[] { new NewAction(), new ResetScaleAction(), new ClearSelectionAction(),
				new SaveFigureAsTif(), null, new CloseAction(), new QuitAction() };
		final JMenuBar menubar = new JMenuBar();
		final JMenu fileMenu = new JMenu("File");
		for (final Action action : actions) {
			if (action == null) {
				fileMenu.addSeparator();
			} else {
				fileMenu.add(action);
			}
		}
		menubar.add(fileMenu);
		// Each of these menus is generated from one of the panel's Selection objects; see
		// createAxisMenu.
		menubar.add(createAxisMenu("X-Axis", _panel.getXAxisSel()));
		menubar.add(createAxisMenu("Y-Axis", _panel.getYAxisSel()));
		menubar.add(createAxisMenu("Color", _panel.getThresholdSel()));
		menubar.add(createAxisMenu("Even-Odd", _panel.getEvenOddSel()));
		menubar.add(createAxisMenu("Isomer", _panel.getIsomerSel()));
		menubar.add(createAxisMenu("Information", _panel.getInfoSel()));
		menubar.add(createAxisMenu("Chains", _panel.getChainsSel()));
		menubar.add(createShowMenu("Show"));
		getRootPane().setJMenuBar(menubar);
	}

	private class NewAction extends AbstractAction {
		public NewAction() {
			super("New Window...");
		}
		public void actionPerformed(final ActionEvent event) {
			// A new window gets its own panel and counts itself in the shared window total.
			new Main();
		}
	}

	private class AboutAction extends AbstractAction {
		public AboutAction() {
			super("About...");
		}
		public void actionPerformed(final ActionEvent event) {
			JOptionPane optionPane;
			optionPane = new JOptionPane( (TEXT_TITLE), 
					JOptionPane.INFORMATION_MESSAGE);
			final JDialog dialog = optionPane.createDialog("About");
			dialog.setVisible(true);
		}
	}

	private class QuitAction extends AbstractAction {
		public QuitAction() {
			super("Quit");
		}
		public void actionPerformed(final ActionEvent event) {
			// Quit ends the process at once, whatever the number of open windows.
			System.exit(0);
		}
	}

	private class CloseAction extends AbstractAction {
		public CloseAction() {
			super("Close");
		}
		public void actionPerformed(final ActionEvent event) {
			// The decrement and the test happen in one atomic step. With two windows open the
			// count goes from 2 to 1 and this window is disposed; closing the last one brings it
			// to 0 and exits.
			if (_nWindows.addAndGet(-1) == 0) {
				System.exit(0);
			} else {
				dispose();
			}
		}
	}

	private class ShowStatisticsAction extends AbstractAction {
		public ShowStatisticsAction() {
			super("Statistics for Selected Nuclides...");
		}
		public void actionPerformed(final ActionEvent event) {
			new StatisticsWindow(_panel);
		}
	}

	private class ShowHelpAction extends AbstractAction {
		public ShowHelpAction() {
			super("Help...");
		}
		public void actionPerformed(final ActionEvent event) {
			new HelpWindow(TEXT_TITLE);
		}
	}

	/**
	 * Builds one radio menu from a Selection. Entries whose value is an AxisUserData, directly or
	 * wrapped in a ThresholdForAxis, are grouped into submenus named by that data's title; the
	 * rest go straight into the menu. Plain entries come first in selection order, followed by the
	 * submenus sorted by title through the TreeMap. For values [a, u1 titled T, b, u2 titled T],
	 * the menu shows a, b, then submenu T holding u1 and u2.
	 */
	private JMenu createAxisMenu(final String name, final Selection axisSel) {
		final JMenu axisMenu = new JMenu(name);
		final Map<String, JMenu> submenuList = new TreeMap<>();
		// One button group spans all items, including those in submenus, so only one entry of the
		// whole menu is checked at a time.
		final ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < axisSel.size(); i++) {
			// The action keeps the entry's original index, so grouping into submenus does not
			// change which selection value a click picks.
			final JRadioButtonMenuItem item = new JRadioButtonMenuItem(new AxisSelAction(axisSel, axisSel.get(i)
					.toString(), i));
			Object obs = axisSel.get(i);
			if (obs instanceof ThresholdForAxis) {
				obs = ((ThresholdForAxis) obs).getAxis();
			}
			if (obs instanceof AxisUserData) {
				final String title = ((AxisUserData) obs).getTitle();
				final JMenu submenu;
				if (submenuList.containsKey(title)) {
					submenu = submenuList.get(title);
				} else {
					submenu = new JMenu(title);
					submenuList.put(title, submenu);
				}
				submenu.add(item);
			} else {
				axisMenu.add(item);
			}
			group.add(item);
		}
		for (final JMenu submenu : submenuList.values()) {
			axisMenu.add(submenu);
		}
		return axisMenu;
	}

	private class AxisSelAction extends AbstractAction {
		private final Selection _sel;
		private final int _index;
		public AxisSelAction(final Selection sel, final String name, final int index) {
			super(name);
			_sel = sel;
			_index = index;
		}
		public void actionPerformed(final ActionEvent event) {
			// The panel is redrawn right after the selection changes so the chart reflects the new
			// choice.
			_sel.sel(_index);
			_panel.reCalcAndRedraw();
		}
	}

	private JMenu createShowMenu(final String name) {
		final JMenu showMenu = new JMenu(name);
		showMenu.add(createToggleCheckBox(_panel.getShowUncoloredSel(), "Show White Cells"));
		showMenu.add(createToggleCheckBox(_panel.getShowMagicLinesSel(), "Show Magic Number Lines"));
		showMenu.add(createToggleCheckBox(_panel.getShowDescriptionSel(), "Show Descriptions"));
		showMenu.add(createToggleCheckBox(_panel.getShowParticleUnboundSel(), "Show Particle Unbound Nuclei"));
		showMenu.add(createToggleCheckBox(_panel.getDrawMivitoBoxSel(), "Draw Box for Each Mivito"));
		showMenu.add(new ShowStatisticsAction());
		showMenu.addSeparator();
		showMenu.add(createMassDataMenu());
		showMenu.addSeparator();
		showMenu.add(new ShowHelpAction());
		showMenu.add(new AboutAction());
		return showMenu;
	}


	private JMenuItem createToggleCheckBox(final Selection<Boolean> itemSel, final String name) {
		final JCheckBoxMenuItem checkBox = new JCheckBoxMenuItem(new ToggleAction(itemSel, name));
		// The listener sets the check mark to the stored Boolean whenever the selection reports a
		// change, and redraws the panel for it.
		itemSel.addSelectionListener(new Selection.Listener() {
			public void selectionChanged(final int s) {
				checkBox.setSelected(itemSel.get());
				_panel.reCalcAndRedraw();
			}
		});
		// The initial check state is read once from the current value.
		checkBox.setState(itemSel.get());
		return checkBox;
	}

	private class ToggleAction extends AbstractAction {
		private final Selection<Boolean> _sel;
		public ToggleAction(final Selection<Boolean> sel, final String name) {
			super(name);
			_sel = sel;
		}
		public void actionPerformed(final ActionEvent event) {
			// Clicking only advances the selection and requests no redraw here; updating the check
			// mark and the chart is left to the selection's listener.
			_sel.next();
		}
	}

	private class ResetScaleAction extends AbstractAction {
		public ResetScaleAction() {
			super("Reset Scale");
		}
		public void actionPerformed(final ActionEvent event) {
			_panel.clear();
		}
	}

	private class ClearSelectionAction extends AbstractAction {
		public ClearSelectionAction() {
			super("Clear Selections");
		}
		public void actionPerformed(final ActionEvent event) {
			_panel.clearSelection();
		}
	}

	private class SaveFigureAsTif extends AbstractAction {
		public SaveFigureAsTif() {
			super("Save a TIF Image...");
		}
		public void actionPerformed(final ActionEvent event) {
			_panel.doSaveTif();
		}
	}

	private JMenu createMassDataMenu() {
		final JMenu loadMassDataMenu = new JMenu("Mass Data");
		final ButtonGroup group = new ButtonGroup();
		// One listener serves all five items and tells them apart by their action command strings.
		final MassDataActionListener listener = new MassDataActionListener();
		
		JRadioButtonMenuItem loadNubase12;
		loadNubase12 = new JRadioButtonMenuItem("Nubase 2012 (exp)");
		loadNubase12.addActionListener(listener);
		loadNubase12.setActionCommand("Nubase12");
		group.add(loadNubase12);
		// Nubase 2012 starts selected, matching the data set up by Mivito.init when the window was
		// created, which is also all the Nubase12 command does.
		loadNubase12.setSelected(true);
		loadMassDataMenu.add(loadNubase12);
		
		JRadioButtonMenuItem loadFRDM95;
		loadFRDM95 = new JRadioButtonMenuItem("FRDM 1995 (exp+theory)");
		loadFRDM95.addActionListener(listener);
		loadFRDM95.setActionCommand("FRDM95");
		group.add(loadFRDM95);
		loadMassDataMenu.add(loadFRDM95);
		
		JRadioButtonMenuItem loadHFB02;
		loadHFB02 = new JRadioButtonMenuItem("HFB 2002 (exp+theory)");
		loadHFB02.addActionListener(listener);
		loadHFB02.setActionCommand("HFB02");
		group.add(loadHFB02);
		loadMassDataMenu.add(loadHFB02);

		JRadioButtonMenuItem loadKTUY04;
		loadKTUY04 = new JRadioButtonMenuItem("Nubase 2012 (exp) + KTUY 2004 (theory)");
		loadKTUY04.addActionListener(listener);
		loadKTUY04.setActionCommand("KTUY04");
		group.add(loadKTUY04);
		loadMassDataMenu.add(loadKTUY04);

		JRadioButtonMenuItem loadKTUY05;
		loadKTUY05 = new JRadioButtonMenuItem("Nubase 2012 (exp) + KTUY 2005 (theory)");
		loadKTUY05.addActionListener(listener);
		loadKTUY05.setActionCommand("KTUY05");
		group.add(loadKTUY05);
		loadMassDataMenu.add(loadKTUY05);
		
		return loadMassDataMenu;
	}
	
	/**
	 * Every choice first calls Mivito.init(_panel). Model choices then read their file, using
	 * readMassDataKTUY for the KTUY files. Commands are compared case-insensitively. Any other
	 * command only triggers the redraw.
	 */
	private class MassDataActionListener implements ActionListener {
        public void actionPerformed(final ActionEvent event) {
    		final String command = event.getActionCommand();
    		if(command.equalsIgnoreCase("Nubase12")) {
    			Mivito.init(_panel);
    		} else if(command.equalsIgnoreCase("FRDM95")) {
    			Mivito.init(_panel);
    			Mivito.readMassData("mass/mass-frdm95.dat");
    		} else if(command.equalsIgnoreCase("HFB02")) {
    			Mivito.init(_panel);
    			Mivito.readMassData("mass/mass-hfb02.dat");
    		} else if(command.equalsIgnoreCase("KTUY04")) {
    			Mivito.init(_panel);
    			Mivito.readMassDataKTUY("mass/KTUY04_m246.dat");
    		} else if(command.equalsIgnoreCase("KTUY05")) {
    			Mivito.init(_panel);
    			Mivito.readMassDataKTUY("mass/KTUY05_m246.dat");
    		}  		
            // The redraw runs after every command, so the chart shows values from the data just
            // loaded.
            _panel.reCalcAndRedraw();
        }
    }
	
}
