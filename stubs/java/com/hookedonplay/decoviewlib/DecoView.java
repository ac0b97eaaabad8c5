/*
 * STAND-IN for the DecoView chart library's view, which no package registry serves. It keeps the
 * series added to it, moves them on events, and draws each one through app.leave.SweepArcDrawable.
 */
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.leave.ArcStyle;
import app.leave.DecoEvent;
import app.leave.SweepArcDrawable;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    public final List<SweepArcDrawable> series = new ArrayList<>();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a series and returns its index. */
    public int addSeries(ArcStyle style) {
        series.add(new SweepArcDrawable(style, getWidth(), getHeight()) {
        });
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(DecoEvent event) {
        // The value is set at once with no animation, whereas the DecoView library animates a
        // series to an event's value.
        series.get(event.index).progress = event.value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (SweepArcDrawable arc : series) {
            if (!arc.drawArc(canvas, rect)) {
                canvas.drawArc(arc.bounds, arc.startAngle, arc.sweepAngle, false, arc.paint);
            }
        }
    }
}
