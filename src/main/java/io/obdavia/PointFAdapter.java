/*
 * Parses a Lottie JSON value into a PointF scaled by the given factor. Arrays and objects go to
 * PointListParser. A reader already positioned on numbers takes the next two numbers directly.
 */
package io.obdavia;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.PointF;

import java.io.IOException;

public class PointFAdapter implements Parser2<PointF> {

    public static final PointFAdapter INSTANCE = new PointFAdapter();

    @Override
    public PointF parse(JsonReader reader, float scale)
            throws IOException {
        JsonReader.Token token = reader.peek();
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            // Array and object forms are both handed to the same jsonToPoint call.
            return PointListParser.jsonToPoint(reader, scale);
        } else if (token == JsonReader.Token.BEGIN_OBJECT) {
            return PointListParser.jsonToPoint(reader, scale);
        } else if (token == JsonReader.Token.NUMBER) {
            // A bare number is read as both coordinates; the rest of the array is skipped.
            PointF point =
                    new PointF(
                            +((float) reader.nextDouble() * scale),
                            +((float) reader.nextDouble() * scale));
            // For example, with remaining tokens 10, 20, 30 and scale 2 the point is (20, 40) and
            // 30 is skipped. The enclosing array's end is left for the caller.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        } else {
            // Any other token, such as a string or null, is rejected.
            throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
        }
    }

}
