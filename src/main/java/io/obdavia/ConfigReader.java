/*
 * Reads one JSON object from a Lottie JsonReader into a StrokeData. Each key is matched against
 * ROOT_KEYS, and its position there gives the switch case. Nested values go to
 * AnimatableFloatParser with the same composition, and the "d" array is walked entry by entry into
 * outline and dashes. Unknown keys are skipped. Absent values keep their defaults, except
 * keyframeList, which gets a fallback.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigReader {
  /**
   * Order matters: selectName returns a key's index in this list, so "nm" is case 0 and "d" is
   * case 8.
   */
  public static final JsonReader.Options ROOT_KEYS =
          JsonReader.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
  public static final JsonReader.Options ITEM_KEYS = JsonReader.Options.of("n", "v");

  public static StrokeData parse(JsonReader reader, LottieComposition config) throws IOException {
    FloatAnimationValue offset = null;
    StrokeData.StrokeCap cap = null;
    StrokeData.StrokeJoin join = null;
    FloatAnimationValue outline = null;
    float width = 0;
    PrimaryConfig primary = null;
    boolean closed = false;
    String name = null;
    KeyframeList keyframeList = null;

    List<FloatAnimationValue> dashes = new ArrayList<>();
    while(reader.hasNext()) {
      // A key not in ROOT_KEYS yields -1 and falls to default, which skips both the name and its
      // value.
      switch (reader.selectName(ROOT_KEYS)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          primary = AnimatableFloatParser.parsePrimaryConfig(reader, config);
          break;
        case 2:
          offset = AnimatableFloatParser.parseFloatAnimation(reader, config);
          break;
        case 3:
          keyframeList = AnimatableFloatParser.parseKeyframes(reader, config);
          break;
        case 4: // cap
          // Values are 1-based: 1 selects the first constant, 2 the second.
          cap = StrokeData.StrokeCap.values()[reader.nextInt() - 1];
          break;
        case 5: // join
          join = StrokeData.StrokeJoin.values()[reader.nextInt() - 1];
          break;
        case 6:
          width = (float) reader.nextDouble();
          break;
        case 7:
          closed = reader.nextBoolean();
          break;
        case 8:
          reader.beginArray();
          while (reader.hasNext()) {
            // Reset for each entry so that one entry's type or data never carries over into the
            // next.
            String type = null;
            FloatAnimationValue data = null;
            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.selectName(ITEM_KEYS)) {
                case 0:
                  type = reader.nextString();
                  break;
                case 1:
                  data = AnimatableFloatParser.parseFloatAnimation(reader, config);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
                  break;
              }
            }
            reader.endObject();
            // Types other than "o", "g" and "d" drop their data, and a later "o" entry replaces an
            // earlier one.
            switch (type) {
              case "o":
                outline = data;
                break;
              case "g":
              case "d":
                config.setUsed(true);
                dashes.add(data);
                break;
            }
          }
          reader.endArray();
          // A lone dash entry is repeated so that the list holds a pair.
          if (dashes.size() == 1) {
            dashes.add(dashes.get(0));
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }

    if (keyframeList == null) {
      // Without an "o" key, a single keyframe built from the value 100 is used.
      keyframeList = new KeyframeList(Collections.singletonList(new Keyframe<>(100)));
    }
    return new StrokeData(name, outline, dashes, primary, keyframeList, offset, cap, join, width, closed);
  }
}
