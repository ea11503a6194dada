/*
 * Reads the remaining fields of the current JSON object of a Lottie composition into a ShapePath.
 * The keys nm, ind, ks and hd give its name, index, shape value and hidden flag, and any other key
 * is skipped. The caller must already be inside the object, because this loop neither begins nor
 * ends it.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.model.animatable.AnimatableShapeValue;

import java.io.IOException;

public class ServiceTicketJsonParser {
  /**
   * selectName returns the position in this list, so switch cases 0 to 3 depend on this exact
   * order.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "ind", "ks", "hd");

  public static ShapePath parse(JsonReader reader, LottieComposition composition) throws IOException {
    boolean hidden = false;
    String name = null;
    int ind = 0;
    AnimatableShapeValue shapePath = null;
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
          case 0:
            name = reader.nextString();
            break;
          case 1:
            ind = reader.nextInt();
            break;
          case 2:
            shapePath = AnimatableFloatParser.parseShapeValue(reader, composition);
            break;
          case 3:
            hidden = reader.nextBoolean();
            break;
        default:
          reader.skipValue();
      }
    }

    // Absent keys keep their defaults: a null name, index 0, a null shape value, and not hidden.
    return new ShapePath(name, ind, shapePath, hidden);
  }
}
