/*
 * Parses one JSON object into an ItemGroup. It reads a character from "ch", numbers from "size"
 * and "w", and strings from "style" and "fFamily". Under "data", each element of the "shapes"
 * array goes through ShapeParser2.parseShape with the composition. Unknown keys at either level
 * are skipped. Absent keys leave defaults: character 0, size and width 0, null style and font
 * family, and an empty shape list.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.model.content.ShapeData;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextDocumentParser {
  public static final JsonReader.Options textKeys =
      JsonReader.Options.of("ch", "size", "w", "style", "fFamily", "data");

  public static final JsonReader.Options shapesKey = JsonReader.Options.of("shapes");

  public static ItemGroup parse(
      JsonReader reader, LottieComposition shapesConfiguration) throws IOException {
    List<ShapeData> groups = new ArrayList<>();
    char character = 0;
    double size = 0;
    double width = 0;
    String style = null;
    String fontFamily = null;
    reader.beginObject();
    while (reader.hasNext()) {
      // selectName returns the key's index in textKeys, or -1 without consuming the name, which is
      // why the default branch skips both the name and its value.
      switch (reader.selectName(textKeys)) {
        case 0:
          // Only the first char is kept; an empty "ch" string throws
          // StringIndexOutOfBoundsException.
          character = reader.nextString().charAt(0);
          break;
        case 1:
          size = reader.nextDouble();
          break;
        case 2:
          width = reader.nextDouble();
          break;
        case 3:
          style = reader.nextString();
          break;
        case 4:
          fontFamily = reader.nextString();
          break;
        case 5:
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(shapesKey)) {
              case 0:
                reader.beginArray();
                while (reader.hasNext()) {
                  // Each parsed shape is cast to ShapeData, so any other result type throws
                  // ClassCastException.
                  groups.add((ShapeData) ShapeParser2.parseShape(reader, shapesConfiguration));
                }
                reader.endArray();
                break;
              default:
                reader.skipName();
                reader.skipValue();
                break;
            }
          }
          reader.endObject();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    return new ItemGroup(groups, character, size, width, style, fontFamily);
  }
}
