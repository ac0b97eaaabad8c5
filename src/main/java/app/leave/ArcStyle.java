/*
 * Describes one series immutably and is made through Builder. The builder starts from a colour, a
 * range of 0 to 100 and an initial value of 0, and setRange replaces all three. build copies every
 * field into a new ArcStyle, so later changes to the builder do not touch styles already built.
 */
package app.leave;

/**
 * One chart series: its value range, the value it starts at, and its colours.
 */
public class ArcStyle {
    public final float minValue, maxValue, initialValue;
    public final int startColor, endColor;
    public final boolean indeterminate;

    public ArcStyle(Builder builder) {
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        initialValue = builder.initialValue;
        startColor = builder.color;
        endColor = builder.endColor;
        indeterminate = builder.indeterminate;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public int getStartColor() {
        return startColor;
    }

    /** Transparent (0) unless set: the arc is drawn in the start colour alone. */
    public int getEndColor() {
        return endColor;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public static class Builder {
        public final int color;
        public int endColor;
        public float minValue = 0, maxValue = 100, initialValue = 0;
        /**
         * Public and not final, with no setter: a caller assigns it, like endColor, directly on
         * the builder before build.
         */
        public boolean indeterminate;

        public Builder(int color) {
            this.color = color;
        }

        /**
         * There is no check that min is below max or that initial lies between them. Equal bounds
         * make ArcDrawableBase.computeFraction return 0.
         */
        public Builder setRange(float min, float max, float initial) {
            minValue = min;
            maxValue = max;
            initialValue = initial;
            return this;
        }

        public ArcStyle build() {
            return new ArcStyle(this);
        }
    }
}
