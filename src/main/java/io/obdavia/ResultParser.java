/*
 * Reads one JSON object into a TrimPath. Each recognised key fills one local and unknown keys are
 * skipped. Fields missing from the JSON stay null, or false for hidden.
 */
package io.obdavia;

import com.airbnb.lottie.parser.AnimatableValueParser;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ResultParser {
  public static final JsonReader.Options fieldNames = JsonReader.Options.of(
      "s", "e", "o", "nm", "m", "hd");

  public static TrimPath parse(
      JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    TrimPath.Type matchMode = null;
    AnimatableFloat start = null;
    AnimatableFloat end = null;
    AnimatableFloat percentage = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      // selectName returns the position of the matched name in fieldNames, or -1 if no name
      // matches, which falls to default. The case numbers must follow the Options order: s start,
      // e end, o percentage, nm name, m mode, hd hidden.
      switch (reader.selectName(fieldNames)) {
        case 0:
          start = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 1:
          end = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 2:
          percentage = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 3:
          name = reader.nextString();
          break;
        case 4:
          matchMode = TrimPath.Type.forId(reader.nextInt());
          break;
        case 5:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new TrimPath(name, matchMode, start, end, percentage, hidden);
  }
}
