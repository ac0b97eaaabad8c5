/*
 * Turns a progress value into the start and sweep angles of an arc and gives the paint a sweep
 * gradient that follows that arc. drawArc defers to the base class first and returns true at once
 * when it does; otherwise it stores the angles in the public fields and returns false. applyShader
 * reads bounds, baseAngle and totalAngle, so these must be set before it runs.
 */
package app.leave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public abstract class SweepArcDrawable extends ArcDrawableBase {
    public float sweepAngle;
    public float startAngle;

    public SweepArcDrawable(ArcStyle style, int width, int height) {
        super(style, width, height);
    }

    @Override
    public boolean drawArc(Canvas canvas, RectF rectF) {
        // A true result stops here, leaving sweepAngle and startAngle at their previous values.
        if (super.drawArc(canvas, rectF)) {
            return true;
        }

        // A computeFraction result of 0.25 with totalAngle 300 gives 75 degrees here, before
        // scaleAngle and clampAngle run.
        sweepAngle = computeFraction(progress, progressStart, attributes.getMinValue(), attributes.getMaxValue(), progressMode) * totalAngle;
        sweepAngle = clampAngle(scaleAngle(sweepAngle));
        startAngle = baseAngle;
        // 不确定模式下
        if (attributes.isIndeterminate()) {
            // In indeterminate mode the progress angle sets where the arc begins, and computeSweep
            // supplies its length.
            startAngle = normalizeAngle(sweepAngle);
            sweepAngle = clampAngle(computeSweep());
        }
        return false;
    }

    @Override
    public void applyShader() {
        // A fully transparent end color skips this, so the paint keeps whatever shader it already
        // had.
        if (Color.alpha(attributes.getEndColor()) != 0) {
            if (totalAngle < 360) {
                int[] gradient = {attributes.getStartColor(), attributes.getEndColor()};
                Shader shader = new SweepGradient(bounds.centerX(), bounds.centerY(), gradient, new float[]{0.0f, 1.0f});
                Matrix matrix = new Matrix();
                // This puts the gradient's seam in the middle of the open gap. For example,
                // baseAngle 135 and totalAngle 270 give a rotation of 135 - 45 = 90, which is
                // midway between the arc's end at 45 and its start at 135.
                matrix.preRotate(baseAngle - (360.0f - totalAngle) / 2.0f, bounds.centerX(), bounds.centerY());
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                return;
            }
            int[] gradient = {attributes.getEndColor(), attributes.getStartColor(), attributes.getEndColor()};
            // For a full circle the middle stop is 360 / 360 * 0.5 = 0.5, so the end color meets
            // itself at the seam and the color changes smoothly around the ring.
            Shader shader = new SweepGradient(bounds.centerX(), bounds.centerY(), gradient, new float[]{0.0f, totalAngle / 360.0f * 0.5f, 1.0f});
            paint.setShader(shader);
        }
    }
}
