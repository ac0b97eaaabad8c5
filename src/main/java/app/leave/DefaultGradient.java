package app.leave;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

// DefaultGradient class extending BaseGradient
public class DefaultGradient extends BaseGradient {

    // Default constructor using a (1, 1) value
    public DefaultGradient() {
        // Delegates to the single-value constructor, so the no-argument form is the same as
        // passing (1, 1).
        this(new ScaleXY(1.0F, 1.0F));
    }

    // Constructor with list of keyframes
    public DefaultGradient(List keyframes) {
        // The list is raw, so its element types are not checked here.
        super(keyframes);  // Pass keyframes to parent BaseGradient
    }

    // Constructor with a single value
    public DefaultGradient(ScaleXY value) {
        super(value);  // Pass value to parent BaseGradient
    }

    // Creates and returns a new GradientShader instance
    @Override
    public BaseKeyframeAnimation createShader() {
        // Create new ScaleKeyframeAnimation with current gradient configuration
        return new ScaleKeyframeAnimation(this.gradient);
    }
}
