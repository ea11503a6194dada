/*
 * Parses one Lottie shape object from a JSON stream and returns the content factory that the
 * parser for its type builds, or null. It reads names until "ty", keeping any "d" value seen
 * before it. It then maps the type string to a number and calls that type's parser, with the
 * reader still inside the object. Finally it skips any fields that are left and closes the object.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.parser.RoundedCornersParser;

import java.io.IOException;

public class ShapeParser2 {
  /**
   * selectName returns 0 for "ty", 1 for "d" and -1 for any other name.
   */
  public static final JsonReader.Options KEYS = JsonReader.Options.of("ty", "d");

  public static ShapeContentFactory parseShape(JsonReader reader, LottieComposition composition) throws IOException {
    String type = null;
    // Stays 2 unless "d" comes before "ty". For {"ty":"el","d":3} the loop stops at "ty", and
    // level 2 is passed on.
    int jsonApiLevel = 2;
    reader.beginObject();
    // reads names until the shape type is found
    while (reader.hasNext()) {
      int index = reader.selectName(KEYS);
      if (index == 0) {
        type = reader.nextString();
        // Stopping here leaves the reader just past the type value, so the type's parser reads the
        // remaining fields.
        break;
      }
      // selectName leaves an unmatched name unconsumed, so both the name and its value are
      // skipped.
      if (index != 1) {
        reader.skipName();
        reader.skipValue();
      } else {
        jsonApiLevel = reader.nextInt();
      }
    }

    // An object with no "ty" gives no factory.
    if (type == null) {
      return null;
    }
    ShapeContentFactory shapeContentFactory = null;
    int shapeType;
    // Unknown strings map to -1 and reach the default branch below.
    switch (type) {
      case "el":
        shapeType = 0;
        break;
      case "fl":
        shapeType = 1;
        break;
      case "gf":
        shapeType = 2;
        break;
      case "gr":
        shapeType = 3;
        break;
      case "gs":
        shapeType = 4;
        break;
      case "mm":
        shapeType = 5;
        break;
      case "rc":
        shapeType = 6;
        break;
      case "rd":
        shapeType = 7;
        break;
      case "rp":
        shapeType = 8;
        break;
      case "sh":
        shapeType = 9;
        break;
      case "sr":
        shapeType = 10;
        break;
      case "st":
        shapeType = 11;
        break;
      case "tm":
        shapeType = 12;
        break;
      case "tr":
        shapeType = 13;
        break;
      default:
        shapeType = -1;
        break;
    }

    switch (shapeType) {
      case 0:
        // Only "el" and "sr" receive the API level that was read.
        shapeContentFactory = ShapeParser.parseShapeLayer(reader, composition, jsonApiLevel);
        break;
      case 1:
        shapeContentFactory = FillParser.parse(reader, composition);
        break;
      case 2:
        shapeContentFactory = GradientFillParser.parse(reader, composition);
        break;
      case 3:
        shapeContentFactory = GroupParser.parse(reader, composition);
        break;
      case 4:
        shapeContentFactory = GradientStrokeParser.parse(reader, composition);
        break;
      case 5:
        shapeContentFactory = MergePathsParser.parse(reader);
        // A warning is added to the composition each time a merge-paths shape is parsed.
        composition.addWarning("Animation contains merge paths. Merge paths are only supported on KitKat+ and must be manually enabled by calling enableMergePathsForKitKatAndAbove().");
        break;
      case 6:
        shapeContentFactory = RectangleParser.parse(reader, composition);
        break;
      case 7:
        shapeContentFactory = RoundedCornersParser.parse(reader, composition);
        break;
      case 8:
        shapeContentFactory = RepeaterParser.parse(reader, composition);
        break;
      case 9:
        shapeContentFactory = ShapePathParser.parse(reader, composition);
        break;
      case 10:
        shapeContentFactory = ShapeContentParser.parse(reader, composition, jsonApiLevel);
        break;
      case 11:
        shapeContentFactory = StrokeParser.parse(reader, composition);
        break;
      case 12:
        shapeContentFactory = TrimPathParser.parse(reader, composition);
        break;
      case 13:
        shapeContentFactory = TransformParser.parse(reader, composition);
        break;
      default:
        // An unknown type is only logged; the factory stays null and the object is still consumed
        // below.
        Log2.info("Unknown shape type " + type);
        break;
    }

    // Skips whatever the type's parser left unread, so endObject meets the object's end. For an
    // unknown type, every field after "ty" is skipped here.
    while (reader.hasNext()) {
      reader.skipValue();
    }
    reader.endObject();
    return shapeContentFactory;
  }
}
