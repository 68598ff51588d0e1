/*
 * Opens a separate help window that shows a caller-supplied title line, then fixed usage,
 * key-binding, data-source and install text in a monospaced, scrollable text area. The constructor
 * writes all of the text first through the line helpers. It then wraps the area in a scroll pane,
 * packs, registers the close listener and shows the window, and only after that forces its
 * position and size. Closing the window disposes only this frame.
 */
package DorroTix;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpWindow extends JFrame {
	/**
	 * Holds the whole help text; it is written once during construction, before the window becomes
	 * visible.
	 */
	final private JTextArea _textArea = new JTextArea();

	public HelpWindow(final String title) {
		// The frame title is always the fixed word Help; the caller's title string is shown
		// instead as the first line of the text.
		super("Help");
		this.setLayout(new BorderLayout());
		this.add(_textArea, BorderLayout.CENTER);
		// A monospaced font keeps the hand-aligned key examples in columns, e.g. 'Sn:' followed by
		// four spaces is exactly as wide as 'A=100:' followed by one.
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// Writing the title before putInformation puts it on the first line, above the fixed text.
		appendln(title);
		putInformation();
		// Wrapping the text area in the scroll pane moves it into the pane's viewport, so the pane
		// becomes the component that holds the visible text.
		final JScrollPane sp = new JScrollPane(_textArea);
		// Keeps the view at the first line of the text.
		sp.getVerticalScrollBar().setValue(0);
		// With no constraint, BorderLayout places the scroll pane in its center region.
		this.add(sp);

		// pack computes a preferred size, but the setSize call at the end replaces it.
		this.pack();

		this.setupListeners();
		this.setVisible(true);
		// Location and size are set after setVisible, fixing the shown window at 40,60 and at 800
		// by 600 pixels regardless of the packed size.
		this.setLocation(40, 60);
		this.setSize(800, 600);
	}

	/**
	 * Each appendln call produces exactly one line, so the call order here is the line order on
	 * screen; the no-argument appendln inserts a blank line between sections.
	 */
	void putInformation() {
		appendln("The program is a freeware based on JAVA(TM) 1.7 and Processing 1.2.1.");
		appendln("The program can be downloaded from the following URL.");
		appendln("  http://www.dorrotix.example/index.php?DorroTixExplorer");
		appendln("Please contact contact@dorrotix.example for details."); 
		appendln();
		appendln("The mivito data were taken from Atomic Mass and Nubase Evaluation data 2012");
		appendln("(http://amdc.impcas.ac.cn/evaluation/data2012/ame.html).");
		appendln("Decay data from National Physics Laboratory (http://www.kayelaby.npl.co.uk/).");
		appendln("Isotope abundance from LBN (http://ie.lbl.gov/elem/ab.txt),");
		appendln("and originally from P. De Bievre and P.D.P. Taylor, Int. Mass Spectrom. Ion Phys. 123, 149 (1993)");
		appendln("Nuclear excited states from National Nuclear Data Center, BNL (http://www.nndc.bnl.gov).");
		appendln("The accuracy of the numbers is not guaranteed especially for the ones");
		appendln("obtained by mass excesses calculations (e.g. binding energy, Q(beta-) etc.).");
		appendln();
		appendln("Mouse Operations:");
		appendln(" Mouse drag (middle button) in the chart: shift of the chart position.");
		appendln(" Mouse drag (left button) in the chart: selection/unselection of nuclides.");	
		appendln(" Mouse wheel in the chart: change scale of the chart.");
		appendln(" Mouse wheel at around the x-label: change scale of the x-axis.");
		appendln(" Mouse wheel at around the y-label: change scale of the y-axis.");
		appendln(" Mouse wheel at left-bottom of the window: change cell size of the nuclides.");
		appendln(" Double click (left button) on a mivito cell: show information on the mivito.");
		appendln(" Double click at left-bottom of the window: reset the scale of the chart.");
		appendln();
		appendln("Touchpad Operations (Macbook):");
		appendln(" Pinch and move by two fingers are supported.");
		appendln();
		appendln("Key Operations:");
		appendln(" Delete: clear the last selection (one by one).");
		appendln(" Key Strings: selection of nuclides by the key inputs, e.g.");
		appendln("   120Sn: select 120Sn.");
		appendln("   Sn:    select Sn isotopes.");
		appendln("   A=100: select A=100 isobars.");
		appendln("   N=50:  select N=50 isotones.");
		appendln("   Z=50:  select Z=50 isotopes.");
		appendln("   N=Z:   select N=Z nuclei.");
		appendln("   N=Z+5: select N=Z+5 nuclei.");
		appendln("   J=0:   select spin(J)=0 isotopes.");
		appendln("   P=+:   select parity=+ isotopes.");
		appendln("   N=50,J=9/2,P=+:   select parity=+ isotopes.");
		appendln("   Enter: press enter key to finalize the selection by the present key strings.");
		appendln(" Space: change the color/uncolored threshold.");
		appendln(" Ctrl+c: clear (reset) the scale.");  
		appendln(" Ctrl+t: change the condition of the coloring.");
		appendln(" Ctrl+l: change the information shown in each cell.");
		appendln(" Ctrl+i: change ground state/isomer(s) selection.");
		appendln(" Ctrl+e: change even/odd selection.");
		appendln(" Ctrl+p: save the image as PDF.");
		appendln(" Ctrl+s: save the image as TIF.");
		appendln(" Ctrl+m: show magic number lines.");
		appendln(" Ctrl+d: change chain-draw seleciton.");
		appendln(" Ctrl+x: change the x axis.");
		appendln(" Ctrl+y: change the y axis.");
		appendln(" Ctrl+h: show/hide the descriptions.");
		appendln(" Ctrl+z: zoom keeping the cell at the mouse position.");
		appendln(" Ctrl+Z: unzoom  keeping the cell at the mouse position.");
		appendln();
		appendln("Note on selections (shown as red-bordered cells):");
		appendln("  Selections are only applied for the presently shown and colored nuclides.");
		appendln("  When multiple windows are shown, selections are common among them.");
		appendln("  It is particularly useful when different axes are used in different windows.");
		appendln("  'Show Statistics' menu works for selected nuclides.");
		appendln("  'Show Decay Chains' works for selected nuclides which are shown in the chart,");
		appendln("  for a mivito under mouse click, or for all nuclides when no selection is made.");
		appendln();		
		appendln("How to install:");
		appendln(" Download the file DorroTixExplorer.zip from the following URL.");
		appendln("  http://www.dorrotix.example/index.php?DorroTixExplorer");
		appendln(" Unzip the file and you will find a file DorroTixExplorer.jar.");
		appendln(" On a windows system, double click the jar file.");
		appendln(" On a LINUX or on other UNIX type systems, type command");
		appendln(" % java -jar DorroTixExplorer.jar");
		appendln(" in the same directory of the jar file, or execute a shell script");
		appendln(" named 'nuclearchartexplorer'.");
		appendln(" For using touchpad multitouch on macbook, you may need to copy libGlulogicMT.jnilib");
		appendln(" to a library directory e.g. /usr/lib.");
		appendln(" You may need to install java from http://www.java.com/ .");
		// Appending an empty string with appendln leaves a final blank line, the same result as
		// appendln().
		appendln("");
	}

	/**
	 * Adds text without a line break, so a caller can build one line from several pieces.
	 */
	void append(final String text) {
		_textArea.append(text);
	}

	/**
	 * Appends the text and then the newline through appendln(), so both line helpers end lines the
	 * same way.
	 */
	void appendln(final String text) {
		_textArea.append(text);
		appendln();
	}

	/**
	 * Ends the current line with a single newline character; called on its own it leaves an empty
	 * line.
	 */
	void appendln() {
		_textArea.append("\n");
	}

	/**
	 * Disposing on close releases this frame's resources; other windows are not touched.
	 */
	private void setupListeners() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent evt) {
				HelpWindow.this.dispose();
			}
		});
	}
}
