package Threshold;

import java.awt.Color;

public abstract class AbstractThreshold implements Threshold {
	/*_____ Color Shift ______*/
	
	private final int COLOR_ALGORITHM = 0;
	
	/**
	 * Packs into ARGB with alpha in the top byte. Each part is masked to 8 bits, so out-of-range
	 * input wraps instead of clamping, e.g. 256 gives 0.
	 */
	protected static int color(final int r, final int g, final int b, final int alpha) {
		return (((alpha & 0xff) << 24) |
				((r & 0xff) << 16) |
				((g & 0xff) << 8) |
				(b & 0xff));
	}
	
	protected static int color(final int r, final int g, final int b) {
		return color(r, g, b, 255);
	}
	
	/**
	 * @param val value between 0 and 1
	 * @return ARGB color
	 */
	protected int getGraduationBG(final float val) {
		switch(COLOR_ALGORITHM) {
		case 0:
			// NaN means no value and gives white.
			if (Float.isNaN(val)) {
				return color(255,255,255);
			}
			final float z = Math.min(Math.max(val, 0), 1);
			// The value is clamped to [0,1] first. For example, val 0.5 gives hue 0.75, saturation
			// 0.5 and brightness 0.85. Color.HSBtoRGB returns an opaque color.
			final float s = 0.2f + z*0.6f;
			final float b = 1f - z*0.3f;
			return Color.HSBtoRGB(0.5f+z*0.5f, s, b);
		default:
			if (Float.isNaN(val)) {
				return color(255,255,255);
			}
			else if (val>=0.98) {
				return color(  0,  0,  0);
			}
			return Color.HSBtoRGB((1f-val)*2f/3f, 1, 0.8f);
		}
	}
	
	/**
	 * @param val value between -1 and 1
	 * @return ARGB color
	 */
	protected int getGraduationBGSigned(final float val) {
		if (Float.isNaN(val)) {
			return color(255,255,255);
		}
		final float z = Math.min(Math.max(Math.abs(val), 0), 1);
		final float s = 0.2f + z*0.6f;
		final float b = 1f - z*0.3f;
		// Positive values move the hue from 0.5 toward 1 and negative ones toward 0. Hue 0 and 1
		// are the same color, so +1 and -1 look alike.
		final float h = val>=0 ? 0.5f+z*0.5f : 0.5f-z*0.5f;
		return Color.HSBtoRGB(h, s, b);
	}
	
	/**
	 * @param val value between 0 and 1
	 * @return ARGB color
	 */
	protected int getGraduationFG(final float val) {
		switch(COLOR_ALGORITHM) {
		case 0:
			return getGraduationFG(0.3f, val);
		default:
			if (Float.isNaN(val)) {
				return color(  0,  0,  0);
			}
			else if (val>=0.98) {
				return color(255,255,255);
			}
			return color(  0,  0,  0);
		}
	}
	
	/**
	 * @param hue hue of the color
	 * @param val value between 0 and 1
	 * @return ARGB color
	 */
	protected int getGraduationBG(final float hue, final float val) {
		if (Float.isNaN(val)) {
			return color(255,255,255);
		}
		final float z = Math.min(Math.max(val, 0), 1);
		// This ramp is steeper than the one-argument version: saturation goes from 0.2 to 1 and
		// brightness from 1 to 0.5.
		final float s = 0.2f + z*0.8f;
		final float b = 1f - z*0.5f;
		return Color.HSBtoRGB(hue, s, b);
	}
	
	/**
	 * @param hue hue of the background (not used)
	 * @param val value between 0 and 1
	 * @return ARGB color
	 */
	protected int getGraduationFG(final float hue, final float val) {
		if (Float.isNaN(val)) {
			return color(  0,  0,  0);
		}
		final float z = Math.min(Math.max(val, 0), 1);
		// Text turns white once the clamped value reaches 0.8, so it stays readable on the darker
		// backgrounds.
		if (z>=0.8) {
			return color(255,255,255);
		}
		else {
			return color(  0,  0,  0);
		}
	}
}
