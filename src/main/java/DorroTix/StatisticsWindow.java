package DorroTix;

import Axis.Axis;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays a list of the selected mivito and its statistics as well as some of their x and y attributes.
 */
public class StatisticsWindow extends JFrame {
  /**
   * The text area is filled once, when the window is built, so the figures show the selection at
   * that moment.
   */
  private final JTextArea _textArea = new JTextArea();
  private final DorroTixPanel _panel;

  /**
   * Constructor
   * @param panel the chart panel supplying the axes and the selected nuclides
   */
  public StatisticsWindow(DorroTixPanel panel) {
    super("Statistics");
    _panel = panel;
    this.setLayout(new BorderLayout());
    this.add(_textArea, BorderLayout.CENTER);
    // A monospaced font lets the fixed-width printf columns below line up.
    _textArea.setFont(new Font("Monospaced",Font.PLAIN,12));
    putInformation();
    // A component can have only one parent, so wrapping the text area here moves it out of the
    // frame's centre and into the scroll pane.
    JScrollPane sp = new JScrollPane(_textArea);
    // This keeps the view at the top of the report rather than at the end of the appended text.
    sp.getVerticalScrollBar().setValue(0);
    this.add(sp);
    this.pack();
    setupListeners();
    this.setVisible(true);
    // Location and size are set after pack(), so they replace the packed size.
    setLocation(40,60);
    setSize(500,400);
  }
  
  /**
   * Used to display the current statistics.
   */
  void putInformation() {
    // Running count and float sums of x, x^2, y, y^2 and x*y over the selected nuclides. Means,
    // variances and the covariance are derived from these below.
    int n = 0;
    float x = 0;
    float x2 = 0;
    float y = 0;
    float y2 = 0;
    float xy = 0;
    Axis xAxis = _panel.getXAxisSel().get();
    Axis yAxis = _panel.getYAxisSel().get();
    for (Mivito mivito: _panel.getSelectedNuclides()) {
      mivito.getDistanceFromMivitoWithAbundance();
      float fx = xAxis.mapInv(xAxis.map(mivito));
      float fy = yAxis.mapInv(yAxis.map(mivito));
      // Nuclides whose x or y is NaN are left out, as in the listing below.
      if (Float.isNaN(fx) || Float.isNaN(fy)) continue;
      n += 1;
      x += fx;
      x2 += fx*fx;
      y += fy;
      y2 += fy*fy;
      xy += fx*fy;
    }
    appendln("x axis: "+ xAxis.getLabel());
    appendln("y axis: "+ yAxis.getLabel());
    appendln();
    appendln("For the selected nuclei:");
    appendln(" number of nuclides: "+n);
    // The averages divide by n, so with no selection only the count of 0 is printed.
    if (n>0) {
      printf(" sum(x):     %9.5g\n",x);
      printf(" sum(y):     %9.5g\n",y);
      appendln();
      // The sums become means here. The variance is <x^2> - <x>^2. For x values 1 and 3: <x> = 2,
      // <x^2> = 5, V = 5 - 4 = 1, sigma = 1.
      x/=n;
      x2/=n;
      final float vx = x2-x*x;
      y/=n;
      y2/=n;
      final float vy = y2-y*y;
      xy/=n;
      // The covariance is <xy> - <x><y>, using the means computed just above.
      final float vxy = xy-x*y;
      printf(" <x>:        %9.5g\n",x);
      printf(" <x^2>:      %9.5g\n",x2);
      printf(" V(x):       %9.5g\n",vx);
      printf(" sigma(x):   %9.5g\n",(float)Math.sqrt(vx));
      appendln();
      printf(" <y>:        %9.5g\n",y);
      printf(" <y^2>:      %9.5g\n",y2);
      printf(" V(y):       %9.5g\n",vy);
      printf(" sigma(y):   %9.5g\n",(float)Math.sqrt(vy));
      appendln();
      printf(" Covariance: %9.5g\n",vxy);
      // With a single mivito both variances are 0, so this is 0/0 and prints as NaN.
      printf(" Correlation:%9.5g\n",vxy/(float)Math.sqrt(vx*vy));
      appendln();
      appendln("Mivito     N     Z         x         y");
      for (Mivito mivito: _panel.getSelectedNuclides()) {
        float fx = xAxis.mapInv(xAxis.map(mivito));
        float fy = yAxis.mapInv(yAxis.map(mivito));
        // Table rows whose x or y is NaN are left out of the listing.
        if (Float.isNaN(fx) ||
            Float.isNaN(fy)) continue;
        printf("  %5s %5d %5d %9.5g %9.5g\n",
            mivito.getLabel(),
            mivito.getN(),
            mivito.getZ(),
            xAxis.mapInv(xAxis.map(mivito)),
            yAxis.mapInv(yAxis.map(mivito)));
      }
    }
  }
  /**
   * Append a string to the text area.
   * @param str
   */
  void append(String str) {
    _textArea.append(str);
  }
  /**
   * Append a string to the text area and add a newline
   * @param str
   */
  void appendln(String str) {
    _textArea.append(str);
    appendln();
  }  
  /**
   * Append an empty line to the text area.
   */
  void appendln() {
    _textArea.append("\n");
  }
  /**
   * Append a string formatted the same as the string format 
   * in a printf statement.
   * <p>One argument
   * @param format the format
   * @param v1 the argument
   */
  @SuppressWarnings("resource")
  void printf(String format, float v1) { 
    // The format goes through a PrintStream into an in-memory buffer and is then appended. Only
    // memory is held, so the stream is left unclosed.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(os);
    ps.printf(format, Float.valueOf(v1));
    _textArea.append(os.toString());
  }
  
  /**
   * <p>Five arguments
   * @param format the format
   * @param v1 the argument
   * @param v2 the argument
   * @param v3 the argument
   * @param v4 the argument
   * @param v5 the argument
   * 
   * @see #printf(String, float)
   */
  @SuppressWarnings("resource")
  void printf(String format, String v1, int v2, int v3, float v4, float v5) { 
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(os);
    ps.printf(format, v1,v2,v3,v4,v5);
    _textArea.append(os.toString());
  }


  private void setupListeners() {
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        // Closing disposes only this window.
        dispose();
      }});
  }
  
  
  
}
