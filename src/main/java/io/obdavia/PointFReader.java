/*
 * Stateless Parser2 that reads one PointF from Lottie's JSON reader by delegating to
 * PointListParser.readPoint with the given scale.
 */
package io.obdavia;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.PointF;

import java.io.IOException;

public class PointFReader implements Parser2<PointF> {
    public static final PointFReader INSTANCE = new PointFReader();

    @Override
    public PointF read(final JsonReader json, final float scale) throws IOException {
        return PointListParser.readPoint(json, scale);
    }
}
