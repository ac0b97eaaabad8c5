/*
 * Holds a raw list of Lottie keyframes for a subclass to turn into a keyframe animation in
 * createShader. The one-value constructor wraps a single static keyframe, so that value holds for
 * the whole animation.
 */
package app.leave;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;
import java.util.List;

/**
 * Keyframes of a value, and the animation that plays them.
 */
public abstract class BaseGradient {
    public final List gradient;

    public BaseGradient(List keyframes) {
        gradient = keyframes;
    }

    public BaseGradient(Object value) {
        this(Collections.singletonList(new Keyframe(value)));
    }

    public abstract BaseKeyframeAnimation createShader();
}
