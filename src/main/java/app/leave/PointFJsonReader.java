/*
 * Reads one point from a JsonReader and leaves the reader just past it, so the caller can read on.
 * The next token is peeked: an array takes the first branch, and any other token goes the object
 * way. Both coordinates are scaled at the end, and a missing key keeps 0.
 */
package app.leave;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Reads a point written as [x, y] (further numbers are skipped) or {"x": .., "y": ..}, scaled.
 */
public class PointFJsonReader {
    public static PointF parse(JsonReader reader, float scale) throws IOException {
        float x = 0, y = 0;
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            // An array with fewer than two numbers makes nextDouble throw here.
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            // Extra numbers, such as a third value, are skipped so that endArray does not fail.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
        } else {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("x")) {
                    x = (float) reader.nextDouble();
                } else if (name.equals("y")) {
                    y = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        return new PointF(x * scale, y * scale);
    }
}
