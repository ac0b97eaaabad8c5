/*
 * Holds the shared state of one arc series and the angle arithmetic its subclasses use. This
 * covers a stroke Paint sized from the view, the current value, and helpers that turn a value into
 * a fraction and into angles on a circle whose zero sits at 270 degrees. drawArc stores the
 * frame's rectangle in bounds before calling applyShader, so a shader can size itself to the new
 * bounds.
 */
package app.leave;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * What an arc series keeps: its style, its current value and the circle it is drawn on (a full
 * turn, starting at the top). Subclasses work out the angles in drawArc.
 */
public abstract class ArcDrawableBase {
    public final ArcStyle attributes;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float progress;
    public float progressStart;
    /** When true the fraction is measured from progressStart, otherwise from the range's minimum. */
    public boolean progressMode;
    public float totalAngle = 360f;
    public float baseAngle = 270f;

    public ArcDrawableBase(ArcStyle style, int width, int height) {
        attributes = style;
        progress = style.getInitialValue();
        progressStart = style.getMinValue();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a tenth of the shorter side and never below 1 pixel: a 300 by 200 view
        // gives 20.
        paint.setStrokeWidth(Math.max(1, Math.min(width, height) / 10f));
        paint.setColor(style.getStartColor());
    }

    /** Takes the bounds and shader for this frame; true means there is nothing to draw. */
    public boolean drawArc(Canvas canvas, RectF rectF) {
        bounds.set(rectF);
        applyShader();
        return bounds.isEmpty();
    }

    public abstract void applyShader();

    public float computeFraction(float value, float start, float min, float max, boolean fromStart) {
        // Equal min and max give 0 instead of dividing by zero. With min 0, max 100 and value 25
        // the result is 0.25. Measured from a start of 20 it is 0.05. The result is not clamped,
        // so values outside the range give fractions below 0 or above 1.
        return max == min ? 0f : (value - (fromStart ? start : min)) / (max - min);
    }

    public float scaleAngle(float angle) {
        return angle;
    }

    public float clampAngle(float angle) {
        // Limits a sweep to one total turn either way: 400 becomes 360 and -500 becomes -360.
        return Math.max(-totalAngle, Math.min(totalAngle, angle));
    }

    public float normalizeAngle(float angle) {
        // Adds the base angle and wraps the sum into 0 to 360. The extra +360 and % undo Java's
        // negative remainder: 180 gives 90, and -300 gives 330.
        return ((baseAngle + angle) % 360f + 360f) % 360f;
    }

    /** The fixed length of an indeterminate arc. */
    public float computeSweep() {
        // With the default full turn this is 90 degrees.
        return totalAngle / 4f;
    }
}
