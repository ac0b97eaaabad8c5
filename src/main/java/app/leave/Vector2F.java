package app.leave;

import com.airbnb.lottie.value.ScaleXY;

/**
 * A scale pair, as Lottie's keyframe animations read it.
 */
public class Vector2F extends ScaleXY {
    public Vector2F(float x, float y) {
        super(x, y);
    }
}
