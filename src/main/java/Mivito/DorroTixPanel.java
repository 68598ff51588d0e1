/*
 * Draws a chart of nuclides as boxes whose positions come from two selectable axis mappings, each
 * mapping giving a fraction from 0 to 1 that is scaled to the chart area. Each frame, draw()
 * refreshes the hilite flags, handles resizes and wheel zoom, saves the axis ranges and box size,
 * draws the nuclides in three passes, adds chains, decay lines, labels and a description, and then
 * restores the saved state. Key and mouse handlers cycle the Selection objects, build nuclide
 * selections and request an update. The Updator listener restarts the drawing loop, and draw()
 * stops it again when no button is pressed and no touchpad points are down. Per-nuclide
 * MivitoParameter flags (uncolored, hilited) live in a map that setThreshold fills from the
 * current threshold and the even/odd filter, while the committed selections are static and shared
 * by every panel.
 */
package Mivito;

import Axis.AxisA;
import Axis.AxisAbundance;
import Axis.AxisAoverZ;
import Axis.AxisBindingEnergy;
import Axis.AxisDistanceFromNucleiWithAbundance;
import Axis.AxisEx;
import Axis.AxisFirst2PEx;
import Axis.AxisFirstEx;
import Axis.AxisHalfLife;
import Axis.AxisMassExcess;
import Axis.AxisN;
import Axis.AxisNHOONumber;
import Axis.AxisNMinusZ;
import Axis.AxisNeutronExcess;
import Axis.AxisNumStates;
import Axis.AxisPHOONumber;
import Axis.AxisParity;
import Axis.AxisQBetaMinus;
import Axis.AxisQBetaPlus;
import Axis.AxisS2n;
import Axis.AxisS2p;
import Axis.AxisSalpha;
import Axis.AxisSd;
import Axis.AxisSn;
import Axis.AxisSp;
import Axis.AxisSpin;
import Axis.AxisTest;
import Axis.AxisZ;
import Axis.Axis;

import DorroTix.InfoWindow;
import DorroTix.SaveFileChooser;
import DorroTix.Touchpad;
import DorroTix.Updator;

import ZallaVio.ZallaVio;
import ZallaVio.ShowAbundance;
import ZallaVio.ShowDecayModes;
import ZallaVio.ShowEx;
import ZallaVio.ShowHalfLife;
import ZallaVio.ShowHilite;
import ZallaVio.ShowMagic;
import ZallaVio.ShowMassExcess;
import ZallaVio.ShowMivito;
import ZallaVio.ShowMivitoWithNZ;
import ZallaVio.ShowQBetaMP;
import ZallaVio.ShowSAlpha;
import ZallaVio.ShowSnSp;
import ZallaVio.ShowSpinParity;

import Threshold.ThrDecayMode;
import Threshold.ThrLife;
import Threshold.ThrSpinParity;
import Threshold.ThresholdForAxis;
import Threshold.ThresholdForAxisSpin;
import Threshold.Threshold;

import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class DorroTixPanel extends PApplet {
	/**
	 * Side of a nuclide box in pixels at start and after clear(); setBoxSize clamps every later
	 * value.
	 */
	public static final int INITIAL_BOX_SIZE = 20;
	/**
	 * Factor that controlScale applies to both axes and to the box size.
	 */
	private static final float MAG_SCALE = 10;
	/**
	 * _orgX and _orgY are the screen position of the chart's bottom-left corner, set by
	 * recalcArea; draw() translates there, so chart y values go upward as negative screen y.
	 */
	private float _orgX, _orgY, _chartWidth, _chartHeight;
	/**
	 * With an 800x550 window, recalcArea gives chartWidth 800-60-20 = 720, chartHeight 550-60-20 =
	 * 470, orgX 70 and orgY 480.
	 */
	private float _margin = 10;
	private float _labelMargin = 60;
	/**
	 * Starting at 0 makes the first draw() see a size change and recompute the area and box size.
	 */
	private float _prevWidth = 0;
	private float _prevHeight = 0;
	/**
	 * Touch status from the last change in finger count; null until the first read, which only
	 * stores it.
	 */
	private Touchpad.MTStatus _prevMTStatus = null;
	/**
	 * Zoom and shift of the current two-finger gesture, measured from its start and committed when
	 * the finger count leaves two.
	 */
	private float _prevZoom = 1;
	private float _prevDX = 0;
	private float _prevDY = 0;
	private float _boxSize = INITIAL_BOX_SIZE;
	/**
	 * Paired with each axis's pushRange/popRange: draw() pushes at the start of a frame and pops
	 * in its finally block, so the stack depth must stay balanced or popBoxSize throws.
	 */
	private final Deque<Float> _boxSizeStack = new LinkedList<Float>();
	/**
	 * Press position, button and time (millis) of the last mouse press, used for drags and
	 * double-click detection.
	 */
	private int _mx = 0;
	private int _my = 0;
	private int _mb;
	private int _mt;
	/**
	 * Background redrawn every frame, with alpha 200.
	 */
	private int _bgColor = color(224, 224, 224, 200);
	/**
	 * Shared by every panel and used in default save names, so successive saves suggest chart1001,
	 * chart1002 and so on.
	 */
	private volatile static int _saveNumber = 1001;
	/**
	 * Set by Ctrl+P and consumed by the next draw(), which records that single frame to PDF.
	 */
	private boolean _pdfRecord = false;

	/**
	 * Each Selection cycles through its listed values with next(); setup picks index 0 for some of
	 * them.
	 */
	private Selection<Boolean> _showMagicLinesSel = new Selection<Boolean>(Arrays.asList(new Boolean[]{false, true}));
	private Selection<Boolean> _showUncoloredSel = new Selection<Boolean>(Arrays.asList(new Boolean[]{true, false}));
	private Selection<Boolean> _showDescriptionSel = new Selection<Boolean>(Arrays.asList(new Boolean[]{true, false}));
	private Selection<Boolean> _showParticleUnboundSel = new Selection<Boolean>(Arrays.asList(new Boolean[]{true, false}));
	private Selection<Boolean> _drawMivitoBoxSel = new Selection<Boolean>(Arrays.asList(new Boolean[]{true, false}));
	private MouseWheelInput _wheel = new MouseWheelInput();
	private final PFont _font = createFont("Arial", 20);
	private final Updator _updator = new Updator();
	/**
	 * The listener registers itself again each time it runs, so later update requests keep
	 * restarting the loop.
	 */
	private final Updator.Listener _updateListener = new Updator.Listener(){
		public void update(){
			loop();				// resume drawing; draw() stops the loop again when idle
			_updator.registerUpdate(this);
		}
	};

	/**
	 * Gather the nuclides picked by typed keys and by the dragged rectangle.
	 */
	private final KeySelection _keySelection = new KeySelection();
	private final MouseSelection _mouseSelection = new MouseSelection();
	/**
	 * Committed selections shared by all panels; the copy-on-write list lets draw() iterate while
	 * event handlers add or remove entries.
	 */
	private final static List<MivitoSelection> _selectionList = new CopyOnWriteArrayList<MivitoSelection>();
	/**
	 * In-progress selections, rebuilt while keys are typed or the mouse is dragged, and cleared
	 * once committed.
	 */
	private final static MivitoSelection _selectionByKey = new MivitoSelection();
	private final static MivitoSelection _selectionByMouse = new MivitoSelection();
	/**
	 * Replaced every frame with the hilited, colored nuclides that were drawn; volatile so other
	 * threads see the new list.
	 */
	private volatile static List<Mivito> _selectedNuclides = new ArrayList<Mivito>();

	/**
	 * Per-nuclide display flags; filled in setup and on demand by getParameter.
	 */
	private Map<Mivito, MivitoParameter> _parameters = new HashMap<Mivito, MivitoParameter>();

	/**
	 * Each selector is -1 for any parity, or 0 or 1 to require that value of A, N or Z modulo 2.
	 */
	private enum EvenOdd{
		All					("All", -1, -1, -1), 
		EvenEven			("Even-Even", -1, 0, 0), 
		OddOdd				("Odd-Odd", -1, 1, 1), 
		Odd					("Odd", 1, -1, -1), 
		NOddZEven			("N-Odd, Z-Even", -1, 1, 0), 
		NEvenZOdd			("N-Even, Z-Odd", -1, 0, 1), 
		NEven				("N-Even", -1, 0, -1), 
		NOdd				("N-Odd", -1, 1, -1), 
		ZEven				("Z-Even", -1, -1, 0), 
		ZOdd				("Z-Odd", -1, -1, 1);

		private final String _name;
		private final int _aSel;
		private final int _nSel;
		private final int _zSel;

		EvenOdd(String name, int aSel, int nSel, int zSel){
			_name = name;
			_aSel = aSel;
			_nSel = nSel;
			_zSel = zSel;
		}

		public String getName(){
			return _name;
		}

		/**
		 * For NOddZEven, a nuclide with N = 9 and Z = 8 gives 9 % 2 = 1 and 8 % 2 = 0, so it is
		 * contained; A is not checked because its selector is -1.
		 */
		public boolean isContained(Mivito mivito){
			if(_aSel >= 0 && mivito.getA() % 2 != _aSel) return false;
			if(_nSel >= 0 && mivito.getN() % 2 != _nSel) return false;
			if(_zSel >= 0 && mivito.getZ() % 2 != _zSel) return false;
			return true;
		}

		public String toString(){
			return getName();
		}
	}
	private Selection<EvenOdd> _evenOddSel = new Selection<EvenOdd>(Arrays.asList(EvenOdd.values()));
	private Selection<Integer> _isomerSel = new Selection<Integer>(Arrays.asList(new Integer[]{0, 1, 2, 3}));
	private Selection<Chain> _chainsSel = new Selection<Chain>();

	/**
	 * The x and y lists build separate axis objects, so zooming or shifting one axis leaves the
	 * other's range alone.
	 */
	private Selection<Axis> _xAxisSel = new Selection<Axis>(Arrays.<Axis>asList(
			new AxisN(), new AxisZ(), new AxisA(), new AxisNMinusZ(), new AxisAoverZ(), new AxisNeutronExcess(), new AxisSpin(), new AxisParity(),
			new AxisSn(), new AxisS2n(), new AxisSp(), new AxisS2p(), new AxisSd(), new AxisSalpha(), new AxisQBetaPlus(), new AxisQBetaMinus(), new AxisMassExcess(), new AxisBindingEnergy(),
			new AxisHalfLife(), new AxisAbundance(), new AxisDistanceFromNucleiWithAbundance(), new AxisEx(), new AxisFirstEx(), new AxisFirst2PEx(),
			new AxisTest()
			));
	private Selection<Axis> _yAxisSel = new Selection<Axis>(Arrays.<Axis>asList(
			new AxisN(), new AxisZ(), new AxisA(), new AxisNMinusZ(), new AxisAoverZ(), new AxisNeutronExcess(), new AxisSpin(), new AxisParity(),
			new AxisSn(), new AxisS2n(), new AxisSp(), new AxisS2p(), new AxisSd(), new AxisSalpha(), new AxisQBetaPlus(), new AxisQBetaMinus(), new AxisMassExcess(), new AxisBindingEnergy(),
			new AxisHalfLife(), new AxisAbundance(), new AxisDistanceFromNucleiWithAbundance(), new AxisEx(), new AxisFirstEx(), new AxisFirst2PEx(),
			new AxisTest()
			));
	/**
	 * Threshold rules cycled by Ctrl+T; setup selects and resets the first one.
	 */
	private Selection<Threshold> _thresholdSel = new Selection<Threshold>(Arrays.asList(new Threshold[]{
			new ThrDecayMode(), 
			new ThrLife(), 
			new ThresholdForAxis(new AxisHalfLife(), -5, 20), 
			new ThrSpinParity(), 
			new ThresholdForAxis(new AxisN()), 
			new ThresholdForAxis(new AxisZ()), 
			new ThresholdForAxis(new AxisA()), 
			new ThresholdForAxis(new AxisNMinusZ()), 
			new ThresholdForAxis(new AxisAoverZ()), 
			new ThresholdForAxis(new AxisNeutronExcess()), 
			new ThresholdForAxis(new AxisSn()), 
			new ThresholdForAxis(new AxisS2n()), 
			new ThresholdForAxis(new AxisSp()), 
			new ThresholdForAxis(new AxisS2p()), 
			new ThresholdForAxis(new AxisSd()), 
			new ThresholdForAxis(new AxisSalpha()), 
			new ThresholdForAxis(new AxisQBetaPlus()), 
			new ThresholdForAxis(new AxisQBetaMinus()), 
			new ThresholdForAxis(new AxisMassExcess()), 
			new ThresholdForAxis(new AxisBindingEnergy()), 
			new ThresholdForAxis(new AxisAbundance(), 0, 100, new Float[]{0.1f, 0.3f, 0.5f, 1.0f, 5.0f, 10.0f, 20.0f, 30.0f, 40.0f, 60.0f, 80.0f, 90.0f, 100.0f}), 
			new ThresholdForAxis(new AxisDistanceFromNucleiWithAbundance(), 0, 30, new Float[]{0f, 1f, 2f, 3f, 4f, 6f, 8f, 10f, 15f, 20f, 25f, 30f, 50f}).setSigned(true), 
			new ThresholdForAxis(new AxisFirstEx(), 0, 2), 
			new ThresholdForAxis(new AxisFirst2PEx(), 0, 2), 
			new ThresholdForAxis(new AxisNumStates()), 
			new ThresholdForAxisSpin(new AxisPHOONumber()), 
			new ThresholdForAxisSpin(new AxisNHOONumber()), 
	}));
	/**
	 * Renderers for the box contents, cycled by Ctrl+L; each is given this panel.
	 */
	private Selection<ZallaVio> _infoSel = new Selection<ZallaVio>(Arrays.<ZallaVio>asList(
			new ShowMivito(this), 
			new ShowMivitoWithNZ(this), 
			new ShowHalfLife(this), 
			new ShowSpinParity(this), 
			new ShowAbundance(this), 
			new ShowMassExcess(this), 
			new ShowDecayModes(this), 
			new ShowSnSp(this), 
			new ShowSAlpha(this), 
			new ShowQBetaMP(this), 
			new ShowEx(this)
			));
	
	private ZallaVio _showMagicMethod = new ShowMagic(this);

	private ZallaVio _showHiliteMethod = new ShowHilite(this);

	private final XLabel _xLabel = new XLabel(_xAxisSel);
	private final YLabel _yLabel = new YLabel(_yAxisSel);
	private final SaveFileChooser _saveFileChooser = new SaveFileChooser();

	/**
	 * Stays null when creating the Touchpad fails, and then the mouse wheel drives zooming in
	 * draw().
	 */
	private Touchpad touchpad;

	/**
	 * Fills the chain selection in order: None, the ChainD values, the sequence chains, then the
	 * boundaries.
	 */
	public void initChain(){
		_chainsSel.add(Chain.None);
		doInitChainD();
		doInitChainSeq();
		doInitBoundary();
	}

	public void doInitChainD(){
		for(ChainD chain: ChainD.getValues())
			_chainsSel.add(chain);
	}

	/**
	 * Lists files in the relative data directory whose names end in .chain, in any letter case.
	 */
	public void doInitChainSeq(){
		File f = new File("data");
		String[] list = f.list( new FilenameFilter(){
			public boolean accept(File path, String name){
				return name.toLowerCase().endsWith(".chain");
			}
		} );
		// The chains are read once; every window lists the same ones.
		if(ChainSeq.getValues().isEmpty())
			for(String s: list)
				ChainSeq.newSeqChain(s);
		for(ChainSeq chain: ChainSeq.getValues())
			_chainsSel.add(chain);
	}

	public void doInitBoundary(){
		File f = new File("data");
		String[] list = f.list( new FilenameFilter(){
			public boolean accept(File path, String name){
				return name.toLowerCase().endsWith(".boundary");
			}
		} );
		// Boundaries are read once as well; every window lists the same ones.
		if(ChainBoundary.getValues().isEmpty())
			for(String s: list)
				ChainBoundary.newSeqBoundary(s);
		for(ChainBoundary boundary: ChainBoundary.getValues())
			_chainsSel.add(boundary);
	}

	/**
	 * setThreshold runs only after every nuclide has a parameter and the threshold is reset, and
	 * clear() then fits the box size to the axes.
	 */
	public void setup(){
		size(800, 550);

		loop();

		recalcArea();

		for(Mivito mivito: Mivito.getNuclides())
			_parameters.put(mivito, new MivitoParameter());
		_xAxisSel.sel(0);
		_yAxisSel.sel(1);
		_thresholdSel.sel(0);
		_thresholdSel.get().reset();
		setThreshold();
		_evenOddSel.sel(0);
		_chainsSel.sel(0);

		_isomerSel.sel(0);
		_showParticleUnboundSel.sel(0);
		_drawMivitoBoxSel.sel(0);
		_infoSel.sel(0);

		clear();

		_updator.registerUpdate(_updateListener);

		// Both Error and Exception are caught, so any failure to create the touchpad leaves it
		// null and the wheel listener handles zoom instead.
		try{
			touchpad = new Touchpad(_updator);
		} catch(Error e){
			touchpad = null;
		} catch(Exception e){
			touchpad = null;
		}
		addMouseWheelListener(_wheel);
	}

	/**
	 * Returns the mivito's position as a fraction of the chart width, where values from 0 to 1
	 * fall inside the chart.
	 */
	public float getX(Mivito mivito){
		return _xAxisSel.get().map(mivito);
	}

	public float getY(Mivito mivito){
		return _yAxisSel.get().map(mivito);
	}

	public float getXOnChart(Mivito mivito){
		return getX(mivito)*_chartWidth;
	}

	/**
	 * Negated because the origin is the bottom-left corner and screen y grows downward.
	 */
	public float getYOnChart(Mivito mivito){
		return -getY(mivito)*_chartHeight;
	}

	/**
	 * Builds a throwaway mivito, with N and N + Z as its first two arguments, so the axis mapping
	 * can be evaluated for any N and Z.
	 */
	public float getXOnChart(int N, int Z){
		Mivito n = new Mivito(N, N + Z, "temp");
		return getXOnChart(n);
	}

	public float getYOnChart(int N, int Z){
		Mivito n = new Mivito(N, N + Z, "temp");
		return getYOnChart(n);
	}

	/**
	 * Turns a fraction of the chart width back into an x axis value.
	 */
	public float getXValue(float f){
		return _xAxisSel.get().mapInv(f);
	}

	public float getYValue(float f){
		return _yAxisSel.get().mapInv(f);
	}

	/**
	 * Since draw() restores the ranges after every frame, the shift is measured from the press
	 * point each frame rather than added up.
	 */
	private void controlPosition(){
		shift(mouseX-_mx, -(mouseY-_my));
	}

	/**
	 * Takes the axis values under the mouse and scales each axis by MAG_SCALE about them, then
	 * multiplies the box size by the same factor.
	 */
	private void controlScale(){
		final float xmag = _xAxisSel.get().mapInv((mouseX - _orgX) / _chartWidth);
		final float ymag = _yAxisSel.get().mapInv(-(mouseY - _orgY) / _chartHeight);
		_xAxisSel.get().scale(MAG_SCALE, xmag);
		_yAxisSel.get().scale(MAG_SCALE, ymag);
		setBoxSize(getBoxSize()*MAG_SCALE);
	}

	/**
	 * While the left button drags, the mouse selection is rebuilt from the rectangle: OR while a
	 * key is held, EOR otherwise.
	 */
	private void controlSelection(){
		if(mousePressed && mouseButton == LEFT){
			_selectionByMouse.replaceSelection(
					filterSelection(_mouseSelection.getSelectedNuclides()), 
					keyPressed ? MivitoSelection.SelectionType.OR : MivitoSelection.SelectionType.EOR);
			_updator.requestUpdate();
		}
		// All hilite flags are cleared and set again from every committed, key and mouse
		// selection, so they match the current sets in each frame.
		for(Mivito mivito: Mivito.getNuclides())
			getParameter(mivito).setHilited(false);
		for(MivitoSelection sel: _selectionList)
			sel.hilite(_parameters);
		_selectionByKey.hilite(_parameters);
		_selectionByMouse.hilite(_parameters);
	}
	
	/**
	 * A null name means the chooser was cancelled; the number advances only after a save.
	 */
	public void doSaveTif(){
		String fileName = _saveFileChooser.getSaveFileName("chart" + _saveNumber + ".tif");
		if(fileName == null){
			return;
		}
		save(fileName);
		_saveNumber++;
	}

	/**
	 * The rectangle is taken relative to the origin and widened by half a box on every side, so
	 * partly covered boxes count. With a box of 20 and a drag from x 100 to 150 on a 720-pixel
	 * chart, vx1 = 90/720 = 0.125 and vx2 = 160/720 ≈ 0.222.
	 */
	private void mouseSelection(boolean drawRect){
		final float x1 = _mx - _orgX;
		final float x2 = mouseX - _orgX;
		final float y1 = _my - _orgY;
		final float y2 = mouseY - _orgY;

		final float x = min(x1, x2);
		final float y = min(y1, y2);
		final float w = abs(x1 - x2);
		final float h = abs(y1 - y2);
		final float f = getBoxSize()/2;
		final float vx1 = (x - f) / _chartWidth;
		final float vx2 = (x + w + f) / _chartWidth;
		// The y fractions are negated, so vy1 is the upper bound and vy2 the lower.
		final float vy1 = -(y - f) / _chartHeight;
		final float vy2 = -(y + h + f) / _chartHeight;
		_mouseSelection.mouseSelection(_xAxisSel.get(), _yAxisSel.get(), vx1, vy1, vx2, vy2);

		if(drawRect){
			stroke(100, 100, 100);
			strokeWeight(3);
			noFill();
			// Drawn in chart coordinates, because draw() has already translated to the origin.
			rect(x, y, w, h);
		}
	}

	private void recalcArea(){
		_chartWidth = width - _labelMargin - _margin*2;
		_chartHeight = height - _labelMargin - _margin*2;
		_orgX = _labelMargin + _margin;
		_orgY = _chartHeight + _margin;
	}

	/**
	 * While a button is pressed, decay lines follow up to 30 generations from the nuclide under
	 * the cursor; with a selection, from each hilited nuclide; otherwise one generation from every
	 * nuclide.
	 */
	private void showDecayLines(boolean isSelection){
		if(mousePressed){
			Mivito mivito = findSel(mouseX, mouseY);
			drawDecayLines(mivito, 1, 30);
		}else if(isSelection){
			for(Mivito mivito: Mivito.getNuclides()){
				if(getParameter(mivito).isHilited())
					drawDecayLines(mivito, 1, 30);
			}
		}else{
			drawDecayLines();
		}
	}

	/**
	 * Coordinates are chart-relative: negative y lies just above the x axis, positive y lies in
	 * the label margin below it, and right alignment puts the text against the chart's right edge.
	 */
	private void showDescription(int nNuclides, int nSel){
		{
			stroke(0, 0, 0);
			fill(0, 0, 0);
			textSize(12);
			text("Keys: Ctrl+CTLIEPSMDXYHZ", _chartWidth - 80, 60);
			textSize(14);
			textAlign(RIGHT);
			text(_infoSel.get().getLabel(), _chartWidth, -58);
			text(_thresholdSel.get().getThresholdString(), _chartWidth, -42);
			textSize(16);
			text(Integer.toString(nNuclides) + " nuclides", _chartWidth, -26);
			if(nSel > 0){
				text(Integer.toString(nSel) + " selected", _chartWidth, -10);
			}
			text(_keySelection.getKeys(), _chartWidth, 40);
		}
	}

	private void showLabels(){
		stroke(0, 0, 0);
		fill(0, 0, 0);	// 現在描いている文字の塗りつぶしをRGBで設定する
		_xLabel.draw();
		_yLabel.draw();
		textSize(24);
		textAlign(CENTER);
		text(_xAxisSel.get().getLabel(), _chartWidth / 2, 60);
		// After rotate(-HALF_PI) the point (chartHeight/2, -48) lands at (-48, -chartHeight/2),
		// which is 48 pixels left of the y axis and halfway up it.
		pushMatrix();
		rotate(-HALF_PI);
		text(_yAxisSel.get().getLabel(), _chartHeight / 2, -48);
		popMatrix();
	}

	/**
	 * doDraw runs draw(mivito) only when the condition holds and returns its result, which is true
	 * only for a colored box that was drawn.
	 */
	private abstract class DrawCondition{
		public abstract boolean condition(Mivito mivito);
		public boolean doDraw(Mivito mivito){
			if(condition(mivito))
				return draw(mivito);
			else
				return false;
		}
	}

	/**
	 * Three passes: uncolored, colored and not hilited, then colored and hilited, so each later
	 * pass paints over the earlier ones; draw() relies on index 0 being uncolored and index 2
	 * hilited.
	 */
	private DrawCondition _drawConditions[] = new DrawCondition[]{
			new DrawCondition(){
				public boolean condition(Mivito mivito){
					return getParameter(mivito).isUnColored();
				}
			}, 
			new DrawCondition(){
				public boolean condition(Mivito mivito){
					return !getParameter(mivito).isUnColored() && !getParameter(mivito).isHilited();
				}
			}, 
			new DrawCondition(){
				public boolean condition(Mivito mivito){
					return !getParameter(mivito).isUnColored() && getParameter(mivito).isHilited();
				}
			}
	};

	/**
	 * Keeps, in their original order, only nuclides of the current isomer number that are colored.
	 */
	private List<Mivito> filterSelection(List<Mivito> list){
		List<Mivito> filteredList = new ArrayList<Mivito>();
		for(Mivito mivito: list){
			MivitoParameter parameter = getParameter(mivito);
			if(mivito.getIsomerNumber() != _isomerSel.get()) continue;
			if(parameter.isUnColored()) continue;
			filteredList.add(mivito);
		}
		return filteredList;
	}

	public void draw(){
		int nPoints = 0;

		background(_bgColor);


		// A cancelled chooser clears the flag, so no recording starts and the endRecord at the end
		// is skipped.
		if(_pdfRecord){
			String fileName = _saveFileChooser.getSaveFileName("chart" + _saveNumber + ".pdf");
			if(fileName != null){
				beginRecord("processing.pdf.PGraphicsPDF", fileName);
				_saveNumber++;
			}else _pdfRecord = false;
		}

		textFont(getTextFont());

		// Runs before any drawing so the hilite flags, and with them the draw passes, reflect this
		// frame's selections.
		controlSelection();

		if(_prevWidth != width || _prevHeight != height){
			recalcArea();
			recalcBoxSize();
		}

		// Without a touchpad, the accumulated wheel steps are applied before the ranges are
		// pushed, so wheel zoom lasts; a negative AWT rotation (wheel away from the user) gives a
		// factor above 1 and zooms in.
		if(touchpad == null) zoomByPower(-_wheel.getRotation());

		translate(_orgX, _orgY);		// origin is left-bottom of chart
		stroke(0, 0, 0);
		strokeWeight(1);
		line(0, 0, _chartWidth, 0);
		line(0, 0, 0, -_chartHeight);

		// Changes made between the push and the pop, such as a middle-button drag or a two-finger
		// gesture, only preview that frame; mouseReleased and touchpadControl commit them.
		try{
			_xAxisSel.get().pushRange();
			_yAxisSel.get().pushRange();
			pushBoxSize();
			if(mousePressed && mouseButton == CENTER){
				controlPosition();
			}
			// The touchpad is read only when the window has focus and no button is down; a nonzero
			// point count keeps the loop running.
			if(focused && !mousePressed) nPoints = touchpadControl();
			if(mousePressed && mouseButton == LEFT) mouseSelection(true);
			int counts[] = new int[_drawConditions.length];
			List<Mivito> shownNuclides = new ArrayList<Mivito>();
			List<Mivito> coloredNuclides = new ArrayList<Mivito>();
			List<Mivito> selNuclides = new ArrayList<Mivito>();
			for(int i = 0; i < _drawConditions.length; i++){	// uncolored first, hilited last
				for(Mivito mivito: Mivito.getNuclides()){
					// Particle-unbound nuclides are skipped in every pass when that option is off.
					if(!_showParticleUnboundSel.get() && mivito.isParticleUnbound()) continue;
					if(_drawConditions[i].doDraw(mivito)){
						shownNuclides.add(mivito);
						// Uncolored boxes are counted as shown but not as colored, and they start
						// no chain lines.
						if(i == 0) continue;
						counts[i]++;
						coloredNuclides.add(mivito);
						if(i == 2) selNuclides.add(mivito);
						if(_chainsSel.get() instanceof ChainD){
							final ChainD chain = (ChainD)_chainsSel.get();
							drawChain(mivito, chain.getDN(), chain.getDZ());
						}
					}
				}
			}
			// The nuclide count covers colored boxes that were actually drawn, hilited or not.
			final int nNuclides = counts[1] + counts[2];
			final int nSel = counts[2];
			_selectedNuclides = selNuclides;
			_infoSel.get().drawByShown(shownNuclides);
			// Decay lines appear only for ChainD.Decay, not for the other ChainD values.
			if(_chainsSel.get() == ChainD.Decay){
				showDecayLines(nSel > 0);
			}
			if(_chainsSel.get() instanceof ChainSeq){
				showSeqChain();
			}
			if(_chainsSel.get() instanceof ChainBoundary){
				showSeqBoundary();
			}
			showLabels();

			if(_showDescriptionSel.get()) showDescription(nNuclides, nSel);


			_prevWidth = width;
			_prevHeight = height;
			// The loop resumes only through the update listener, so every handler that changes
			// state must request an update.
			if(!mousePressed && nPoints == 0) noLoop(); // Tell draw() to stop repeating
		}finally{
			_xAxisSel.get().popRange();
			_yAxisSel.get().popRange();
			popBoxSize();
		}
		
		// Recording ends after the state is restored, so the PDF holds exactly this frame.
		if (_pdfRecord) {
			endRecord();
			_pdfRecord = false;
		}
	}
	
	/**
	 * Returns the current number of touch points. When the count changes away from two, the
	 * frame's saved ranges are popped, which drops the preview, then the last gesture's zoom and
	 * shift are applied and the state is pushed again, so the pops in draw()'s finally block stay
	 * balanced.
	 */
	public int touchpadControl(){
		if(touchpad == null) return 0;
		final Touchpad.MTStatus status = touchpad.getMTStatus();
		if(_prevMTStatus == null){
			_prevMTStatus = status;
			return 0;
		}
		final Touchpad.MTStatus s0 = _prevMTStatus;
		final Touchpad.MTStatus s1 = status;
		if(s0.getNPoints() != s1.getNPoints()){
			if(s0.getNPoints() == 2){
				try{
					popBoxSize();
					_yAxisSel.get().popRange();
					_xAxisSel.get().popRange();
					zoom(_prevZoom);
					shift(_prevDX, _prevDY);
				}finally{
					_xAxisSel.get().pushRange();
					_yAxisSel.get().pushRange();
					pushBoxSize();
					_prevZoom = 1.0f; _prevDX = 0f; _prevDY = 0f;
				}
			}
			_prevMTStatus = status;
		}else if(s0.getNPoints() == 2){
			float w0 = (s0.getStatus(0).getX() - s0.getStatus(1).getX());
			float h0 = (s0.getStatus(0).getY() - s0.getStatus(1).getY());
			float w1 = (s1.getStatus(0).getX() - s1.getStatus(1).getX());
			float h1 = (s1.getStatus(0).getY() - s1.getStatus(1).getY());
			// Zoom is the squared ratio of finger spacing. For example, spacing going from 100 to
			// 110 gives r = 1.1 and a zoom of 1.21. It is applied, and kept for the lift, only when
			// 0.01 < r < 100, which also rejects the zero, infinite or NaN r of fingers together.
			float r = (float)(Math.sqrt(w1*w1 + h1*h1) / Math.sqrt(w0*w0 + h0*h0));
			_prevZoom = (0.01 < r && r < 100) ? (float) Math.pow(r, 2) : 1.0f;
			float x0 = (s0.getStatus(0).getX() + s0.getStatus(1).getX()) / 2;
			float y0 = (s0.getStatus(0).getY() + s0.getStatus(1).getY()) / 2;
			float x1 = (s1.getStatus(0).getX() + s1.getStatus(1).getX()) / 2;
			float y1 = (s1.getStatus(0).getY() + s1.getStatus(1).getY()) / 2;
			// The midpoint movement is scaled by 1000 and y is negated before shifting.
			_prevDX = (x1 - x0) * 1000;
			_prevDY = -(y1 - y0) * 1000;
			if(0.01 < r && r < 100){
				zoom(_prevZoom);
			}
			shift(_prevDX, _prevDY);
		}
		return s1.getNPoints();
	}

	/**
	 * A mivito missing from the map gets a fresh default parameter, which is then kept.
	 */
	public MivitoParameter getParameter(Mivito mivito){
		MivitoParameter parameter = _parameters.get(mivito);
		if(parameter == null){
			parameter = new MivitoParameter();
			_parameters.put(mivito, parameter);
		}
		return parameter;
	}

	/**
	 * Skips other isomers, uncolored boxes when they are hidden, NaN positions and boxes not
	 * wholly inside. On a 720-pixel-wide chart with a box of 20, half a box is about 0.0139 of the
	 * width, so nx must lie in [0.0139, 0.9861).
	 */
	private boolean draw(Mivito mivito){
		final MivitoParameter parameter = getParameter(mivito);
		if(mivito.getIsomerNumber() != _isomerSel.get()) return false;
		if(!_showUncoloredSel.get() && parameter.isUnColored()) return false;
		final float boxSize = getBoxSize();
		final float nx = getX(mivito);
		final float ny = getY(mivito);
		if(Float.isNaN(nx) || nx - boxSize/_chartWidth/2 < 0 || 1 <= nx + boxSize/_chartWidth/2) return false;
		if(Float.isNaN(ny) || ny - boxSize/_chartHeight/2 < 0 || 1 <= ny + boxSize/_chartHeight/2) return false;
		try {
			pushMatrix();
			// Moves to the box centre, so the renderers draw around (0, 0); popMatrix in finally
			// restores the transform even if a renderer throws.
			translate(nx*_chartWidth, -ny*_chartHeight);
			_infoSel.get().draw(mivito);

			if(_showMagicLinesSel.get()){
				_showMagicMethod.draw(mivito);				
			}
			
			_showHiliteMethod.draw(mivito);		
		}finally{
			popMatrix();
		}
		return !parameter.isUnColored();
	}

	/**
	 * Public entry that recomputes the area, the box size and the thresholds, then requests a
	 * frame.
	 */
	public void reCalcAndRedraw(){
		recalcArea();
		recalcBoxSize();
		setThreshold();
		_updator.requestUpdate();
	}

	/**
	 * One generation per nuclide, with no recursion.
	 */
	private void drawDecayLines(){
		for(Mivito mivito: Mivito.getNuclides()){
			drawDecayLines(mivito, 1, 0);
		}
	}

	/**
	 * branchingRatio is multiplied down the chain. A parent ratio of 0.5 times a mode ratio of
	 * 0.01 gives 0.005, which is above 0.0001 but not 0.01, so the stroke is 2; ratios above 0.01
	 * get 3 and the rest 1.
	 */
	private void drawDecayLines(Mivito mivito, float branchingRatio, int recursive){
		if(mivito == null) return;
		if(mivito.getIsomerNumber() != _isomerSel.get()) return;
		final float boxSize = getBoxSize();
		final float x = getX(mivito);
		final float y = getY(mivito);
		List<DecayMode> decayModes = mivito.getDecayModes();
		for(int i = 0; i < decayModes.size(); i++){
			final DecayMode decayMode = decayModes.get(i);
			final Mivito daughter = decayMode.getDaughter(mivito);
			// A mode with no daughter mivito draws something only for spontaneous fission: three
			// short arrows up and to the left of the box.
			if(daughter == null){
				if(decayMode.isMode(DecayMode.Mode.SpontaneousFission)){
					pushMatrix();
					translate(x*_chartWidth, -y*_chartHeight);
					noFill();
					float x1 = 0;
					float y1 = 0;
					float br = branchingRatio * decayMode.getBranchingRatio();
					stroke(color(DecayMode.Mode.SpontaneousFission.getColor()));
					strokeWeight((br > 0.01)?3:((br > 0.0001)?2:1));
					curvedArrow(x1, y1, x1 - boxSize/4, y1 + boxSize/8, radians(0), boxSize/16);
					curvedArrow(x1, y1, x1 - boxSize/8, y1 + boxSize/4, radians(0), boxSize/16);
					curvedArrow(x1, y1, x1 - boxSize/4, y1 + boxSize/4, radians(0), boxSize/16);
					popMatrix();
				}
				continue;
			}
			pushMatrix();
			translate(x*_chartWidth, -y*_chartHeight);
			int N = mivito.getN();
			int Z = mivito.getZ();
			noFill();
			float x1 = 0;
			float y1 = 0;
			float x2 = (getX(daughter) - getX(mivito))*_chartWidth;
			float y2 = -(getY(daughter) - getY(mivito))*_chartHeight;
			float br = branchingRatio * decayMode.getBranchingRatio();
			strokeWeight((br > 0.01)?3:((br > 0.0001)?2:1));

			{
				// Pulls the arrow tip back by a quarter box toward the start; at a distance of 100
				// with a box of 20, r = 0.05 and the tip stops 5 pixels short.
				float r = (boxSize / 4) / dist(x1, y1, x2, y2);
				x2 = (1-r)*x2 + r*x1;
				y2 = (1-r)*y2 + r*y1;
			}

			stroke(decayMode.getColor());
			curvedArrow(x1, y1, x2, y2, radians(20), boxSize/8);
			popMatrix();
			// Recursion stops at depth 0 and for daughters with the same N and Z, such as isomeric
			// transitions.
			if(recursive > 0 && (daughter.getN() != N || daughter.getZ() != Z))
				drawDecayLines(daughter, br, recursive-1);

		}
	}

	/**
	 * Steps by (dN, dZ), and tries a double step where no mivito exists. Daughters outside the
	 * window are skipped and stepping goes on. Only one line is drawn, to the first daughter that
	 * is inside.
	 */
	private void drawChain(Mivito mivito, int dN, int dZ){
		if(mivito == null) return;
		if(mivito.getIsomerNumber() != _isomerSel.get()) return;
		final float x1 = getX(mivito);
		final float y1 = getY(mivito);
		// The start must lie inside the chart, closed at both ends.
		if(x1 < 0 || 1 < x1) return;
		if(y1 < 0 || 1 < y1) return;
		Mivito daughter = mivito;
		do{
			Mivito nextDaughter = daughter.getMivitoByDiff(dN, dZ);
			if(nextDaughter == null){
				// A missing neighbour is bridged by a double step; if that is missing too, no line
				// is drawn.
				nextDaughter = daughter.getMivitoByDiff(dN * 2, dZ * 2);
				if(nextDaughter == null) break;
			}
			daughter = nextDaughter;
			final float x2 = getX(daughter);
			final float y2 = getY(daughter);
			// continue steps on from this out-of-window daughter.
			if(Float.isNaN(x2) || x2 < 0 || 1 < x2) continue;
			if(Float.isNaN(y2) || y2 < 0 || 1 < y2) continue;
			noFill();
			strokeWeight(2);
			stroke(255, 0, 0, 150);
			line(x1*_chartWidth, -y1*_chartHeight, x2*_chartWidth, -y2*_chartHeight);
			break;
		}while(true);
	}

	/**
	 * Draws each step as a straight line from the start nuclide, skipping steps whose ends are
	 * missing or outside the window.
	 */
	private void showSeqChain(){
		if(!(_chainsSel.get() instanceof ChainSeq)) return;
		final ChainSeq chain = (ChainSeq)_chainsSel.get();
		for(ChainSeq.Seq seq: chain.getSeq()){
			final Mivito mivito = Mivito.getMivito(seq.getFromN(), seq.getFromZ());
			final Mivito daughter = Mivito.getMivito(seq.getToN(), seq.getToZ());
			if(!isInWindow(mivito) || !isInWindow(daughter)) continue;
			pushMatrix();
			translate(getX(mivito)*_chartWidth, -getY(mivito)*_chartHeight);
			noFill();
			float x1 = 0;
			float y1 = 0;
			float x2 = (getX(daughter) - getX(mivito))*_chartWidth;
			float y2 = -(getY(daughter) - getY(mivito))*_chartHeight;
			strokeWeight(seq.getStrokeWeight());
			stroke(seq.getColor().getRGB(), seq.getColor().getAlpha());
			line(x1, y1, x2, y2);

			popMatrix();
		}
	}

	/**
	 * Each segment's ends are offsets in box units from the nuclide's position, with y negated for
	 * the screen.
	 */
	private void showSeqBoundary(){
		if(!(_chainsSel.get() instanceof ChainBoundary)) return;
		final ChainBoundary boundary = (ChainBoundary)_chainsSel.get();
		for(ChainBoundary.Seq seq: boundary.getSeq()){
			Mivito mivito = Mivito.getMivito(seq.getN(), seq.getZ());
			// When no nuclide exists at that position, a temporary one is built so the segment can
			// still be placed.
			if(mivito == null){
				mivito = new Mivito(seq.getZ(), seq.getZ() + seq.getN(), "");
			}
			if(!isInWindow(mivito)) continue;
			final float boxSize = getBoxSize();
			pushMatrix();
			translate(getX(mivito)*_chartWidth, -getY(mivito)*_chartHeight);
			noFill();
			final float x1 = seq.getSide().getDN1() * boxSize;
			final float y1 = -seq.getSide().getDZ1() * boxSize;
			final float x2 = seq.getSide().getDN2() * boxSize;
			final float y2 = -seq.getSide().getDZ2() * boxSize;
			strokeWeight(seq.getStrokeWeight());
			stroke(seq.getColor().getRGB(), seq.getColor().getAlpha());
			line(x1, y1, x2, y2);

			popMatrix();
		}
	}

	/**
	 * Checks the closed range [0, 1] on both axes, with no box margin, unlike draw(mivito).
	 */
	public boolean isInWindow(Mivito mivito){
		if(mivito == null) return false;
		if(getX(mivito) < 0) return false;
		if(getX(mivito) > 1) return false;
		if(getY(mivito) < 0) return false;
		if(getY(mivito) > 1) return false;
		return true;
	}

	/**
	 * Cubic Bezier whose control points lie at 40% of the distance, turned by -angle at the start
	 * and +angle at the end, so the curve bows to one side; an angle of 0 gives a straight arrow.
	 * A 4-pixel dot marks the start, and two head lines sit at ±10° about the end direction.
	 */
	private void curvedArrow(float x1, float y1, float x2, float y2, float angle, float arrowLength){
		float th = atan2(y2 - y1, x2 - x1);
		float d = dist(x1, y1, x2, y2);
		float dc = d * 0.4f;
		float da = arrowLength;
		float angleArrow = radians(10);
		float cx1 = x1 + dc * cos(th - angle);
		float cy1 = y1 + dc * sin(th - angle);
		float cx2 = x2 - dc * cos(th + angle);
		float cy2 = y2 - dc * sin(th + angle);
		bezier(x1, y1, cx1, cy1, cx2, cy2, x2, y2);
		ellipse(x1, y1, 4, 4);
		line(x2, y2, x2 - da*cos(th + angle + angleArrow), y2 - da*sin(th + angle + angleArrow));
		line(x2, y2, x2 - da*cos(th + angle - angleArrow), y2 - da*sin(th + angle - angleArrow));
	}

	/**
	 * Returns the first colored mivito of the current isomer whose box, half-open on the high
	 * side, contains the screen point. Returns null if there is none.
	 */
	private Mivito findSel(float x, float y){
		// Converts the screen point into chart fractions, y upward, before comparing it with each
		// box.
		final float mx = (x - _orgX)/_chartWidth;
		final float my = -(y - _orgY)/_chartHeight;
		final float fx = getBoxSize() / _chartWidth / 2;
		final float fy = getBoxSize() / _chartHeight / 2;
		for(Mivito mivito: Mivito.getNuclides()){
			MivitoParameter parameter = getParameter(mivito);
			if(parameter.isUnColored()) continue;
			if(mivito.getIsomerNumber() != _isomerSel.getNumber()) continue;
			final float nx = getX(mivito) - mx;
			final float ny = getY(mivito) - my;
			if(!(-fx <= nx && nx < fx)) continue;
			if(!(-fy <= ny && ny < fy)) continue;
			return mivito;
		}
		return null;
	}

	/**
	 * The even/odd filter runs after the threshold, so it can only turn nuclides uncolored, never
	 * colored.
	 */
	private void setThreshold(){
		for(Mivito mivito: Mivito.getNuclides()){
			final MivitoParameter parameter = getParameter(mivito);
			_thresholdSel.get().setParameter(mivito, parameter);
			if(!_evenOddSel.get().isContained(mivito)){
				parameter.setUncolored();
			}
		}
	}

	/**
	 * The box size becomes the smaller of the two axes' unit sizes in pixels, and an axis with a
	 * non-positive size is ignored. With bx = 30 and by = 20 the box is 20, and the x range widens
	 * 1.5 times about its centre: 0..100 becomes -25..125, so x units also measure 20 pixels.
	 */
	private void recalcBoxSize(){
		final float bx = _xAxisSel.get().getBoxSize() * _chartWidth;
		final float by = _yAxisSel.get().getBoxSize() * _chartHeight;
		setBoxSize((bx > 0)?((by > 0)?min(bx, by):bx):((by > 0)?by:getBoxSize()));
		if(bx > 0 && by > 0){
			if(bx > by) zoomAxis(_xAxisSel.get(), bx / by, 0.5f);
			else zoomAxis(_yAxisSel.get(), by / bx, 0.5f);
		}
	}

	/**
	 * Clamped to [0.00001, 100000] pixels.
	 */
	public void setBoxSize(float s){
		_boxSize = max(0.00001f, min(1.0e5f, s));
	}

	public float getBoxSize(){
		return _boxSize;
	}

	/**
	 * Resets the box size, both axis ranges and the threshold, then refits the box to the axes.
	 */
	public void clear(){
		setBoxSize(INITIAL_BOX_SIZE);
		_xAxisSel.get().clear();
		_yAxisSel.get().clear();
		_thresholdSel.get().reset();
		setThreshold();
		recalcBoxSize();
		_updator.requestUpdate();
	}

	/**
	 * Stopping the loop while hidden avoids drawing frames that cannot be seen.
	 */
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if(visible)
			loop();
		else
			noLoop();
	}

	/**
	 * Clears the committed and typed selections shared by all panels.
	 */
	public void clearSelection(){
		_selectionList.clear();
		_keySelection.clear();
		_selectionByKey.clear();
		setThreshold();
		_updator.requestUpdate();
	}

	public PFont getTextFont(){
		return _font;
	}

	private void pushBoxSize(){
		_boxSizeStack.addLast(getBoxSize());
	}

	/**
	 * Throws NoSuchElementException when the stack is empty, so every pop must follow a matching
	 * push.
	 */
	private void popBoxSize() throws NoSuchElementException{
		setBoxSize(_boxSizeStack.removeLast());
	}

	public void setBGColor(int bgColor){
		_bgColor = bgColor;
	}

	public List<Mivito> getSelectedNuclides(){
		return _selectedNuclides;
	}

	public Selection<Axis> getXAxisSel(){
		return _xAxisSel;
	}

	public Selection<Axis> getYAxisSel(){
		return _yAxisSel;
	}

	public Selection<Threshold> getThresholdSel(){
		return _thresholdSel;
	}

	public Selection getEvenOddSel(){
		return _evenOddSel;
	}

	public Selection<Integer> getIsomerSel(){
		return _isomerSel;
	}

	public Selection<ZallaVio> getInfoSel(){
		return _infoSel;
	}

	public Selection<Boolean> getShowMagicLinesSel(){
		return _showMagicLinesSel;
	}

	public Selection getChainsSel(){
		return _chainsSel;
	}

	public Selection<Boolean> getShowDescriptionSel(){
		return _showDescriptionSel;
	}

	public Selection<Boolean> getShowUncoloredSel(){
		return _showUncoloredSel;
	}

	public Selection<Boolean> getShowParticleUnboundSel(){
		return _showParticleUnboundSel;
	}

	public Selection<Boolean> getDrawMivitoBoxSel(){
		return _drawMivitoBoxSel;
	}

	/**
	 * Compares with the fully qualified class name, such as Axis.AxisN, and selects the first
	 * match; with no match it returns null and the selection is unchanged.
	 */
	private Axis selAxisForName(Selection<Axis> axisSel, String className){
		for(int i = 0; i < axisSel.size(); i++){
			Axis axis = axisSel.get(i);
			if(axis.getClass().getName().equals(className)){
				axisSel.sel(i);
				return axis;
			}
		}
		return null;
	}

	public Axis selXAxisForName(String className){
		return selAxisForName(_xAxisSel, className);
	}

	public Axis selYAxisForName(String className){
		return selAxisForName(_yAxisSel, className);
	}

	public void keyPressed(){
		// The modifier text must equal Ctrl exactly, so combinations such as Ctrl+Alt fall through
		// to the later branches.
		if(KeyEvent.getModifiersExText(((KeyEvent) keyEvent.getNative()).getModifiersEx()).equalsIgnoreCase("Ctrl")){
			if(keyCode == KeyEvent.VK_C) // Ctrl+C
				clear();
			else if(keyCode == KeyEvent.VK_T) // Ctrl+T
			{
				_thresholdSel.next();
				// A newly chosen threshold is reset before it is applied.
				_thresholdSel.get().reset();
				setThreshold();
			}
			else if(keyCode == KeyEvent.VK_L) // Ctrl+L
				_infoSel.next();
			else if(keyCode == KeyEvent.VK_I) // Ctrl+I
				_isomerSel.next();
			else if(keyCode == KeyEvent.VK_E) // Ctrl+E
			{
				_evenOddSel.next();
				setThreshold();
			}
			else if(keyCode == KeyEvent.VK_B) // Ctrl+B
			{
				if(_selectionList.size() > 0) _selectionList.remove(_selectionList.size() - 1);
			}
			else if(keyCode == KeyEvent.VK_P) { // Ctrl+P
				_pdfRecord = true;
			}
			else if(keyCode == KeyEvent.VK_S) { // Ctrl+S
				doSaveTif();
			}
			else if(keyCode == KeyEvent.VK_M) { // Ctrl+M
				_showMagicLinesSel.next();
			}
			else if(keyCode == KeyEvent.VK_D) // Ctrl+D
				_chainsSel.next();
			else if(keyCode == KeyEvent.VK_X) // Ctrl+X
				_xAxisSel.next();
			else if(keyCode == KeyEvent.VK_Y) // Ctrl+Y
				_yAxisSel.next();
			else if(keyCode == KeyEvent.VK_H) // Ctrl+H
				_showDescriptionSel.next();
			else if(keyCode == KeyEvent.VK_Z) // Ctrl+Z
				zoomByPower(1.0f);
		}else if(KeyEvent.getModifiersExText(((KeyEvent) keyEvent.getNative()).getModifiersEx()).equalsIgnoreCase("Ctrl+Shift")){
			if(keyCode == KeyEvent.VK_Z) // Ctrl+Shift+Z
				zoomByPower(-1.0f);
		}else if(key == ' '){
			// Space advances the current threshold's own setting rather than choosing another
			// threshold.
			_thresholdSel.get().next();
			setThreshold();
		}
		else if(key == KeyEvent.VK_SHIFT); // Shift alone does nothing
		else if(key == KeyEvent.VK_ENTER){
			// Enter commits the typed selection only if something remains after filtering, and
			// then clears the typing either way.
			List<Mivito> selected = filterSelection(_keySelection.getSelectedNuclides());
			if(selected.size() > 0) _selectionList.add(new MivitoSelection(selected));
			_keySelection.clear();
			_selectionByKey.clear();
		}else if(key == KeyEvent.VK_DELETE || key == KeyEvent.VK_BACK_SPACE){
			// The first Delete or Backspace drops the typed keys; once there are none, each press
			// removes the last committed selection.
			if(_keySelection.getKeys().length() > 0){
				_keySelection.clear();
				_selectionByKey.clear();
			}else if(_selectionList.size() > 0) _selectionList.remove(_selectionList.size() - 1);
		}else{
			// Any other key extends the typed selection, and the in-progress selection is replaced
			// with its filtered result.
			_keySelection.keySelection(key);
			_selectionByKey.replaceSelection(filterSelection(_keySelection.getSelectedNuclides()));
		}
		// Every key, even one that changed nothing, requests a redraw.
		_updator.requestUpdate();
	}

	public void mousePressed(){
		// A double click is a press within the box size in pixels and 500 ms of the previous
		// press; with a box of 20, a press 10 pixels away after 300 ms counts.
		if(dist(_mx, _my, mouseX, mouseY) < getBoxSize() && millis() - _mt < 500){
			// Left of and below the origin is the corner outside both axes.
			if(mouseX < _orgX && mouseY > _orgY){
				clear(); // clear by double-clicking left of and below the origin
			}else if(mouseButton == LEFT){
				final Mivito mivito = findSel(mouseX, mouseY);
				if(mivito != null)
					new InfoWindow(mivito);
			}
		}
		// The press is recorded after the double-click test, which compares against the previous
		// press.
		_mx = mouseX;
		_my = mouseY;
		_mb = mouseButton;
		_mt = millis();
		_updator.requestUpdate();
	}

	public void mouseReleased(){
		// Commits the middle-button drag that draw() only previewed. 72 pixels on a 720-pixel
		// chart with an axis width of 100 gives dx = 10, and shifting by -10 moves the content
		// with the mouse.
		if(mouseButton == CENTER){
			final float dx = (mouseX - _mx) / _chartWidth * _xAxisSel.get().getWidth();
			final float dy = -(mouseY - _my) / _chartHeight * _yAxisSel.get().getWidth();
			_xAxisSel.get().shift(-dx);
			_yAxisSel.get().shift(-dy);
		}else if(mouseButton == LEFT){
			// The final rectangle becomes a new committed selection, OR when a key is held and EOR
			// otherwise.
			mouseSelection(true);
			final MivitoSelection mouseSelection = new MivitoSelection(
					filterSelection(_mouseSelection.getSelectedNuclides()), 
					keyPressed ? MivitoSelection.SelectionType.OR : MivitoSelection.SelectionType.EOR);
			_selectionList.add(mouseSelection);
			_mouseSelection.clear();
			_selectionByMouse.clear();
		}else if(mouseButton == RIGHT && _selectionList.size() > 0){
			_selectionList.remove(_selectionList.size() - 1);
		}
		_updator.requestUpdate();
	}

	/**
	 * Pixels are turned into axis units, and an axis moves only while the mouse lies within the
	 * chart's span along that axis, so dragging over the y labels moves only the y axis.
	 */
	private void shift(float x, float y){
		float px = (mouseX - _orgX) / _chartWidth;
		float py = -(mouseY - _orgY) / _chartHeight;
		if(0 <= px && px <= 1){
			final float dx = x / _chartWidth * _xAxisSel.get().getWidth();
			_xAxisSel.get().shift(-dx);
		}
		if(0 <= py && py <= 1){
			final float dy = y / _chartHeight * _yAxisSel.get().getWidth();
			_yAxisSel.get().shift(-dy);
		}
	}

	/**
	 * Keeps the value at fraction center fixed while the range width is multiplied by factor. For
	 * 0..100 with center 0.25 and factor 0.5: min = 12.5, max = 62.5, and 25 is still a quarter of
	 * the way across. Widths above 1e10 when growing, or below 1e-4 when shrinking, are refused.
	 */
	private void zoomAxis(Axis axis, float factor, float center){
		final float min = axis.getMin() * ((1 - center) + center*factor) + axis.getMax() * center * (1 - factor);
		final float max = axis.getMax() * (center + (1 - center)*factor) + axis.getMin() * (1 - center) * (1 - factor);
		if(factor > 1 && abs(max - min) > 1.0e10) return;
		if(factor < 1 && abs(max - min) < 1.0e-4) return;
		axis.setMin(min);
		axis.setMax(max);
	}

	/**
	 * One step is 1.2, so dZoom = 1 gives 1.2 and dZoom = -2 gives about 0.694.
	 */
	private void zoomByPower(float dZoom){
		zoom(pow(1.2f, dZoom));
	}

	/**
	 * A factor above 1 zooms in: the axis ranges shrink by 1/factor around the mouse and the boxes
	 * grow by factor. An axis is zoomed only when the mouse is at or past its low edge; with the
	 * mouse in the bottom-left corner only the box size changes.
	 */
	private void zoom(float factor){
		final float dx = (mouseX - _orgX) / _chartWidth;
		final float dy = - (mouseY - _orgY) / _chartHeight;
		if(dx < 0 && dy < 0) setBoxSize(getBoxSize()*factor);	// box size only
		else{
			if(dx >= 0) zoomAxis(_xAxisSel.get(), 1 / factor, dx); // zoom x
			if(dy >= 0) zoomAxis(_yAxisSel.get(), 1 / factor, dy); // zoom y
			setBoxSize(getBoxSize()*factor);
		}
	}
	
	/**
	 * Rotation accumulates on the event thread. draw() reads it and resets it to 0. Both hold the
	 * listener's lock, so no step is lost between them.
	 */
	private class MouseWheelInput implements MouseWheelListener{
		private int rotation = 0;

		public synchronized void mouseWheelMoved(MouseWheelEvent e){
			rotation += e.getWheelRotation();
			_updator.requestUpdate();
		}

		synchronized int getRotation(){
			int ret = rotation;
			rotation = 0;
			return ret;
		}
	}

	/**
	 * For each A from 1 to 350, finds the N of the existing nuclide whose larger mapped Q value is
	 * smallest, with both axes set to -100..100, and prints A and that N.
	 */
	private void getMinNForTest(){
		Axis axis1 = new AxisQBetaPlus();
		Axis axis2 = new AxisQBetaMinus();
		axis1.setMin(-100);
		axis1.setMax(100);
		axis2.setMin(-100);
		axis2.setMax(100);
		for(int a = 1; a <= 350; a++){
			float qValue = 1000;
			int minN = 0;
			for(int n = 1; n < 200; n++){
				Mivito mivito = Mivito.getMivito(n, a-n);
				if(mivito == null) continue;
				float f1 = axis1.map(mivito);
				float f2 = axis2.map(mivito);
				float f = max(f1, f2);
				if(f < qValue){
					qValue = f;
					minN = n;
				}
			}
			System.out.println(Integer.toString(a) + " " + Integer.toString(minN));
		}
	}
	
	/**
	 * Draws x ticks and labels below the axis; a label too wide for its slot is shrunk or rotated.
	 */
	private class XLabel{
		private final Selection<Axis> _axis;
		private final int MAJOR_TICK_LENGTH = 5;
		private final int MINOR_TICK_LENGTH = 3;
		private final int MAJOR_LABEL_SIZE = 16;

		public XLabel(Selection<Axis> axis){
			_axis = axis;
		}

		void draw(){
			final List<Float> list = _axis.get().getMajorValues();
			// The slot width comes from the spacing of the first two major values, or 0 when there
			// are fewer than two, which leaves labels at full size.
			final float w = (list.size() >= 2)?(list.get(1)-list.get(0)):0;
			for(float y: list) drawMajor(y, w);
			for(float y: _axis.get().getMinorValues()) drawMinor(y);
		}

		void drawMajor(float x, float w){
			final float cx = _axis.get().map(x) * _chartWidth;
			final float cw = (_axis.get().map(x + w) * _chartWidth - cx) * 0.9f;
			stroke(0);
			strokeWeight(2);
			line(cx, 0, cx, -MAJOR_TICK_LENGTH);
			final String label = _axis.get().getValueString(x);
			textSize(MAJOR_LABEL_SIZE);
			final float tw = textWidth(label);			
			textAlign(CENTER);
			strokeWeight(1);
			stroke(0, 0, 0);
			fill(0, 0, 0);
			// cw is 90% of the pixel gap between ticks. With cw = 30 and tw = 40 the factor is
			// 0.75, so the text size becomes 12; with cw = 20 the factor is 0.5, so the label is
			// rotated at size 2/3 of 16.
			if(cw > 0 && tw > cw){
				float factor = cw / tw;
				if(factor >= 2F/3){
					textSize(MAJOR_LABEL_SIZE / tw * cw);
					text(label, cx, MAJOR_LABEL_SIZE + 4);
				}else{
					// labels too wide for their slot are drawn smaller and rotated
					pushMatrix();
					textSize(MAJOR_LABEL_SIZE * 2F/3);
					translate(cx + 4.444444f, MAJOR_TICK_LENGTH);
					rotate(-HALF_PI);
					textAlign(RIGHT);
					text(label, 0, 0);
					popMatrix();
				}
			}else
				text(label, cx, MAJOR_LABEL_SIZE + 4);
		}

		void drawMinor(float x){
			final float cx = _axis.get().map(x) * _chartWidth;
			stroke(0);
			strokeWeight(1);
			line(cx, 0, cx, -MINOR_TICK_LENGTH);
		}

	}

	/**
	 * Draws y ticks pointing right from the axis, with labels right-aligned 8 pixels to its left.
	 */
	private class YLabel{
		private final Selection<Axis> _axis;
		private final int MAJOR_TICK_LENGTH = 5;
		private final int MINOR_TICK_LENGTH = 3;
		private final int MAJOR_LABEL_SIZE = 16;

		public YLabel(Selection<Axis> axis){
			_axis = axis;
		}

		void draw(){
			for(float y: _axis.get().getMajorValues()) drawMajor(y);
			for(float y: _axis.get().getMinorValues()) drawMinor(y);
		}

		void drawMajor(float y){
			final float cy = -_axis.get().map(y) * _chartHeight;
			stroke(0);
			strokeWeight(2);
			line(0, cy, MAJOR_TICK_LENGTH, cy);
			textSize(MAJOR_LABEL_SIZE);
			textAlign(RIGHT);
			strokeWeight(1);
			stroke(0, 0, 0);
			fill(0, 0, 0);
			final String label = _axis.get().getValueString(y);
			// The +5 lowers the baseline so the text sits roughly centred on the tick.
			text(label, -(MAJOR_TICK_LENGTH + 3), cy + 5);
		}

		void drawMinor(float y){
			final float cy = -_axis.get().map(y) * _chartHeight;
			stroke(0);
			strokeWeight(1);
			line(0, cy, MINOR_TICK_LENGTH, cy);
		}
	}
}
