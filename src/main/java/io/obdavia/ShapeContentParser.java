/*
 * Reads one Lottie polystar shape's fields from JSON into a ShapeGroup. The reader must already be
 * inside the shape's object: the loop consumes fields until hasNext is false and never opens or
 * closes the object. Each known key fills one local, unknown keys are skipped, and keys that never
 * appear stay null, or false for the hidden flag. The "d" key overrides the reversed default
 * derived from version.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.content.ShapeGroup;

import android.graphics.PointF;

import java.io.IOException;

public class ShapeContentParser {

    /**
     * Each key's position in this list is the case number in the switch below. Reordering it
     * changes which field a key fills.
     */
    public static final JsonReader.Options PROPERTIES = JsonReader.Options.of(
            "nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd", "d");

    public static ShapeGroup parse(JsonReader reader, LottieComposition cachedConfiguration,
                                   int version) throws IOException {
        boolean isHidden = false;
        // Default direction when "d" is absent: reversed only for version 3.
        boolean reversed = version == 3;

        String name = null;
        ShapeGroup.Type type = null;
        AnimatableFloatValue sides = null;
        AnimatablePointValue<PointF, PointF> position = null;
        AnimatableFloatValue rotation = null;
        AnimatableFloatValue outerRadius = null;
        AnimatableFloatValue innerRadius = null;
        AnimatableFloatValue outerRoundedness = null;
        AnimatableFloatValue innerRoundedness = null;

        while (reader.hasNext()) {
            switch (reader.selectName(PROPERTIES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    // The integer under "sy" is mapped to a ShapeGroup.Type.
                    type = ShapeGroup.Type.forValue(reader.nextInt());
                    break;
                case 2:
                    // "pt" fills sides. "r", "os" and "is" are read with this same call and flag.
                    sides = AnimatableFloatParser.parseFloat(reader, cachedConfiguration, false);
                    break;
                case 3:
                    position = AnimatablePointParser.parsePosition(reader, cachedConfiguration);
                    break;
                case 4:
                    rotation = AnimatableFloatParser.parseFloat(reader, cachedConfiguration, false);
                    break;
                case 5:
                    // Both radii use parseFloatValue rather than parseFloat.
                    outerRadius = AnimatableFloatParser.parseFloatValue(reader, cachedConfiguration);
                    break;
                case 6:
                    outerRoundedness = AnimatableFloatParser.parseFloat(reader, cachedConfiguration, false);
                    break;
                case 7:
                    innerRadius = AnimatableFloatParser.parseFloatValue(reader, cachedConfiguration);
                    break;
                case 8:
                    innerRoundedness = AnimatableFloatParser.parseFloat(reader, cachedConfiguration, false);
                    break;
                case 9:
                    isHidden = reader.nextBoolean();
                    break;
                case 10:
                    // For example, version 3 with "d": 1 ends up not reversed, and any version
                    // with "d": 3 ends up reversed.
                    reversed = reader.nextInt() == 3;
                    break;
                default:
                    // Unmatched keys are skipped with their value, so unknown fields do not stop
                    // parsing.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        // Inner values precede outer values in the constructor.
        return new ShapeGroup(name, type, sides, position, rotation, innerRadius, outerRadius,
                innerRoundedness, outerRoundedness, isHidden, reversed);
    }
}
