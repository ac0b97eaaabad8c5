/*
 * Builds an immutable chart event in two steps: Builder takes the target value, setIndex picks the
 * series, and build copies both. Without setIndex the index is 0, the first series.
 */
package app.leave;

/**
 * A chart event: move the series at index to value.
 */
public class DecoEvent {
    public final float value;
    public final int index;

    public DecoEvent(Builder builder) {
        value = builder.value;
        index = builder.index;
    }

    public static class Builder {
        public final float value;
        public int index;

        public Builder(float value) {
            this.value = value;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
