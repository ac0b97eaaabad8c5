/*
 * Adapts PointFJsonReader to the ValueParser interface through one shared instance, passing the
 * reader and scale straight through.
 */
package app.leave;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        return PointFJsonReader.parse(reader, scale);
    }
}
