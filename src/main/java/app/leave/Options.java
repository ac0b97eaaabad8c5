package app.leave;

/**
 * Conversion options; the converters here take none.
 */
public class Options {
}
