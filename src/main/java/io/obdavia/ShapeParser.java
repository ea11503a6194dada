/*
 * Reads one shape object from a JSON token stream into a ShapeModel. It picks out the name,
 * position, size, hidden flag and direction by key and skips every other key. Keys that are absent
 * leave their value null or false.
 */
package io.obdavia;

import com.airbnb.lottie.parser.AnimatableValueParser;

import com.airbnb.lottie.LottieComposition;

import android.graphics.PointF;

import java.io.IOException;

public class ShapeParser {
    public static final JsonTokenReader.JsonOptions JSON_NAMES = JsonTokenReader.JsonOptions.of(new String[]{"nm", "p", "s", "hd", "d"});

    public static ShapeModel parseShapeLayer(JsonTokenReader reader, LottieComposition configuration, int controlWidth) throws IOException {
        String name = null;
        AnimatedValue<PointF, PointF> position = null;
        AnimatedFloat size = null;
        boolean hidden = false;
        // The direction starts from the caller's value, so 3 means reversed. A "d" key in the JSON
        // overrides it: d = 3 gives true and d = 1 gives false.
        boolean reversed = controlWidth == 3;

        while (reader.hasNext()) {
            // selectName returns the key's index in JSON_NAMES, so the cases follow that array's
            // order. Any other result is an unknown key, which is skipped together with its value.
            switch (reader.selectName(JSON_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    position = AnimatablePointParser.parse(reader, configuration);
                    break;
                case 2:
                    size = AnimatableValueParser.parseFloat(reader, configuration);
                    break;
                case 3:
                    hidden = reader.nextBoolean();
                    break;
                case 4:
                    reversed = reader.nextInt() == 3;
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        return new ShapeModel(name, position, size, reversed, hidden);
    }
}
