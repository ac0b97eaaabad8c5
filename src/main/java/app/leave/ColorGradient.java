package app.leave;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.utils.MiscUtils;

// ColorGradient class representing a color gradient with positions
public class ColorGradient {
    // Array of position values of the gradient
    public final float[] positions;
    // Array of color values corresponding to each position
    public final int[] colors;

    /**
     * Constructor for ColorGradient with position array and color array
     * @param positions Array of float position values
     * @param colors Array of integer colors
     */
    public ColorGradient(float[] positions, int[] colors) {
        // Initialize positions array
        this.positions = positions;
        // Initialize colors array
        this.colors = colors;
    }

    /**
     * Returns the array of color values
     * @return Integer array of colors
     */
    public int[] getColors() {
        // Return the colors array
        return this.colors;
    }

    /**
     * Returns the number of colors in the gradient
     * @return Number of colors
     */
    public int size() {
        // Return the length of the colors array
        return this.colors.length;
    }

    /**
     * Returns the array of position values
     * @return Float array of positions
     */
    public float[] getPositions() {
        // Return the positions array
        return this.positions;
    }

    /**
     * Interpolates between two gradients based on a fraction
     * @param start Starting gradient
     * @param end Ending gradient
     * @param fraction Interpolation factor
     * @throws IllegalArgumentException if gradients have different color counts
     */
    public void interpolate(ColorGradient start, ColorGradient end, float fraction) {
        // Verify that both gradients have the same number of colors
        if (start.colors.length != end.colors.length) {
            // Only color counts are compared; the positions of start, end and this, and the colors
            // of this, need at least that many entries or the loop throws
            // ArrayIndexOutOfBoundsException.
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" + start.colors.length + " vs " + end.colors.length + ")");
        }
        // Loop through each entry in the gradients
        for(int i = 0; i < start.colors.length; ++i) {
            // Interpolate between start and end positions
            this.positions[i] = MiscUtils.lerp(start.positions[i], end.positions[i], fraction);
            // Interpolate between start and end colors
            this.colors[i] = GammaEvaluator.evaluate(fraction, start.colors[i], end.colors[i]);
        }

    }
}
