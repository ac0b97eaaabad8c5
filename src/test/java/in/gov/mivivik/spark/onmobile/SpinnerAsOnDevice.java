/*
 * Replaces the Robolectric shadow's setSelection with AbsSpinner's own framework code, reached
 * through Robolectric's reflector.
 */
package in.gov.mivivik.spark.onmobile;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's spinner calls its listener at once on every setSelection, even for the row already
 * selected; the screens call setSelection from their listeners, which a phone tolerates. As on a
 * phone, the selection is reported at the next layout, and only when it changed.
 */
@Implements(AbsSpinner.class)
public class SpinnerAsOnDevice extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // @Direct makes the reflector call the real method rather than the shadowed one, which
        // would land back here and recurse.
        reflector(Real.class, spinner).setSelection(position);
    }

    /**
     * Real is the reflector's view of AbsSpinner, giving access to members that this shadow itself
     * overrides.
     */
    @ForType(AbsSpinner.class)
    interface Real {
        @Direct
        void setSelection(int position);
    }
}
