/*
 * Draws one mivito as a square cell centred on the current origin. draw fills the box using the
 * parameter the parent panel holds for that mivito, then calls the subclass's drawInfo. drawInfo
 * passes one or two lines with their sizes to drawLines, which stacks the label and those lines as
 * one block centred vertically on zero. All drawing goes through the parent's shared style state,
 * so the fill and text settings left by one call carry into the next.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;
import Mivito.MivitoParameter;

import java.text.DecimalFormat;

import processing.core.PConstants;

/**
 * A cell filled with the colour the threshold gave the mivito, with its label and up to two lines
 * of information below it.
 */
public abstract class AbstractShowMivitoWithInfo extends ZallaVio {
	
	/*_____ Member ______*/
	
	/**
	 * Text smaller than this many pixels is not drawn.
	 */
	protected static final float MIN_TEXT_SIZE = 4;
	/**
	 * Three decimals, as in the information window.
	 */
	protected final DecimalFormat _df3 = new DecimalFormat();
	
	/*_____ Constructor ______*/
	
	public AbstractShowMivitoWithInfo(final DorroTixPanel parent) {
		super(parent);
		// At least one integer digit and exactly three decimals, so 0.5 formats as 0.500.
		_df3.applyPattern("###0.000");
	}
	
	/*_____ Getter __________*/
	
	/**
	 * The size of the label, which grows with the box size.
	 */
	protected float getBaseTextSize() {
		// A 20 px box gives an 8 px label; below a 10 px box the label falls under MIN_TEXT_SIZE,
		// and drawLines then draws nothing at all.
		return _parent.getBoxSize() * 0.4f;
	}
	
	/*_____ Draw _______*/
	
	/**
	 * Fills the box with the background colour, white when uncolored, outlined only while boxes
	 * are shown, then draws the text.
	 */
	@Override
	public void draw(final Mivito nuc) {
		final MivitoParameter parameter = _parent.getParameter(nuc);
		final float boxSize = _parent.getBoxSize();
		if (_parent.getDrawMivitoBoxSel().get()) {
			_parent.stroke(128);
			_parent.strokeWeight(1);
		} else {
			_parent.noStroke();
		}
		if (parameter.isUnColored()) {
			_parent.fill(255);
		} else {
			_parent.fill(parameter.getColorBG());
		}
		_parent.rect(-boxSize / 2, -boxSize / 2, boxSize, boxSize);
		drawInfo(nuc);
	}
	
	protected abstract void drawInfo(final Mivito nuc);
	
	protected void drawInfo(final Mivito nuc, final String text, final float size) {
		drawLines(nuc, new String[] {text}, new float[] {size});
	}
	
	protected void drawInfo(final Mivito nuc, final String text1, final float size1, final String text2, final float size2) {
		drawLines(nuc, new String[] {text1, text2}, new float[] {size1, size2});
	}
	
	/**
	 * The label and the lines below it are centred in the box as one block, in the foreground
	 * colour, black on an uncolored box.
	 */
	protected void drawLines(final Mivito nuc, final String[] texts, final float[] sizes) {
		final float labelSize = getBaseTextSize();
		if (labelSize < MIN_TEXT_SIZE) return;
		float y = labelSize;
		for (final float size : sizes) {
			y += size;
		}
		// With a label of 8 and lines of 6 and 6, the block is 20 high, so drawing starts at -10
		// and ends at +10 around the box centre.
		y = -y / 2;
		_parent.textFont(_parent.getTextFont());
		_parent.textAlign(PConstants.CENTER, PConstants.TOP);
		final MivitoParameter parameter = _parent.getParameter(nuc);
		_parent.fill(parameter.isUnColored() ? 0 : parameter.getColorFG());
		_parent.textSize(labelSize);
		_parent.text(nuc.getLabel(), 0, y);
		y += labelSize;
		for (int i = 0; i < texts.length; i++) {
			if (sizes[i] >= MIN_TEXT_SIZE) {
				_parent.textSize(sizes[i]);
				_parent.text(texts[i], 0, y);
			}
			// The height is added even when a line is too small to draw, so the lines below it
			// keep their places and the block stays centred.
			y += sizes[i];
		}
	}
}
