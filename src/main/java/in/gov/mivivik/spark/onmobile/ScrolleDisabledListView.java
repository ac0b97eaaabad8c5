/*
 * ListView that ignores drag gestures and measures itself to the full height of its rows, so it
 * never scrolls on its own. Down events record the touched row, move events are swallowed, and
 * lifting the finger over a different row cancels the press.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ScrolleDisabledListView extends ListView {
    /**
     * Row under the finger at the last ACTION_DOWN, or INVALID_POSITION if none.
     */
    public int pressedPosition;
    public ScrolleDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // Consuming move events without passing them to ListView is what stops the list
                // from scrolling.
                return true;

            case MotionEvent.ACTION_UP:

                // Lifting the finger on another row clears the press and consumes the event so no
                // click fires.
                if(pointToPosition((int)ev.getX(), (int)ev.getY()) != pressedPosition){
                    this.setPressed(false);
                    this.invalidate();

                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large height limit so all rows are laid out and the list never scrolls
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
