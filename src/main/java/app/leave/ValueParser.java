/*
 * Reads one value from a JsonReader with a scale factor. PointFJsonReader.parse has this same
 * shape.
 */
package app.leave;

import android.util.JsonReader;

import java.io.IOException;

public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
