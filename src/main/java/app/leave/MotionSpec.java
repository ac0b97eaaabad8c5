/*
 * Holds eleven immutable values (two strings, three doubles, five ints and a boolean), each set
 * once by the constructor, and hashes only some of them.
 */
package app.leave;

public class MotionSpec {
    public final double duration;
    public final double offset;
    public final int width;
    public final int height;
    public final double scale;
    public final int count;
    public final boolean enabled;
    public final String name;
    public final String path;
    public final int index;
    public final int flags;

    /**
     * Parameters come in a different order from the field declarations: duration is third and
     * offset follows scale, so positional callers must follow this signature.
     */
    public MotionSpec(String name, String path, double duration, int width, int height, double scale, double offset, int count, int index, int flags, boolean enabled) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.offset = offset;
        this.count = count;
        this.index = index;
        this.flags = flags;
        this.enabled = enabled;
    }

    @Override
    public int hashCode() {
        // Only name, path, duration, width, height, scale and count take part in the hash.
        double hash = (this.name.hashCode() * 31 + this.path.hashCode()) * 31;
        double duration = this.duration;
        // The name and path part is computed in int arithmetic, where it may wrap, and only then
        // widened to double. Adding duration and casting back truncates toward zero, so with hash
        // 1922.0 the durations 0.0 and 0.75 both give 1922.
        int result = ((int) (hash + duration) * 31 + this.width) * 31 + this.height;
        long scaleBits = Double.doubleToLongBits(this.scale);
        // Folds the 64 bits of scale into 32 by XORing the high half onto the low half, the same
        // folding Double.hashCode uses.
        return (result * 31 + (int) (scaleBits ^ scaleBits >>> 32)) * 31 + this.count;
    }
}
