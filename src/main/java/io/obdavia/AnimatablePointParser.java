/*
 * Reads a JSON position property that comes in one of two shapes: keyframes under "k", or separate
 * float animations under "x" and "y". parseSplitPath walks the object's keys, hands "k" to
 * parseKeyframes and numeric "x"/"y" values to AnimatableValueParser.parseFloat, and skips string
 * values as expressions, recording a single warning on the composition.
 */
package io.obdavia;

import com.airbnb.lottie.parser.AnimatableValueParser;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnimatablePointParser {
    /**
     * The index order is relied on below: selectName gives 0 for "k", 1 for "x" and 2 for "y", so
     * reordering these names changes which branch handles each key.
     */
    public static final JsonReader.Options POSITION_KEYS = JsonReader.Options.of("k", "x", "y");

    public static AnimatablePointValue<PointF, PointF> parseSplitPath(JsonReader reader, LottieComposition configuration) throws IOException {
        boolean hasExpression = false;
        FloatAnimationValue xAnimation = null;
        FloatAnimationValue yAnimation = null;
        PointKeyframes pointKeyframes = null;
        reader.beginObject();
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            int nameIndex = reader.selectName(POSITION_KEYS);
            if (nameIndex != 0) {
                if (nameIndex != 1) {
                    if (nameIndex != 2) {
                        // Keys not in POSITION_KEYS are skipped along with their values.
                        reader.skipName();
                        reader.skipValue();
                    } else if (reader.peek() == JsonReader.Token.STRING) {
                        // A string value is an expression; it is dropped and this axis stays null.
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        yAnimation = AnimatableValueParser.parseFloat(reader, configuration);
                    }
                } else if (reader.peek() == JsonReader.Token.STRING) {
                    reader.skipValue();
                    hasExpression = true;
                } else {
                    xAnimation = AnimatableValueParser.parseFloat(reader, configuration);
                }
            } else {
                pointKeyframes = parseKeyframes(reader, configuration);
            }
        }
        reader.endObject();
        // At most one warning per object, however many expressions were seen.
        if (hasExpression) {
            configuration.addWarning("Lottie doesn't support expressions.");
        }
        // When "k" was present it wins and any x or y read is discarded; otherwise either axis may
        // be null if its key was missing or held an expression.
        return pointKeyframes != null ? pointKeyframes : new SplitPathValue(xAnimation, yAnimation);
    }

    /**
     * An array is read as a list of keyframes, each through JsonParser.parse; any other token is
     * read as one static point scaled by dpScale and wrapped in a single Keyframe.
     */
    public static PointKeyframes parseKeyframes(JsonReader reader, LottieComposition configuration) throws IOException {
        List keyframes = new ArrayList<>();
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                keyframes.add(JsonParser.parse(reader, configuration));
            }
            reader.endArray();
            // Runs once on the complete list, after the whole array has been read.
            KeyframesUtils.setEndFrames(keyframes);
        } else {
            keyframes.add(new Keyframe(PointListParser.parsePoint(reader, ValueParserFactory.dpScale())));
        }
        return new PointKeyframes(keyframes);
    }
}
