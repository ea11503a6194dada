/*
 * Reads one JSON object of text-layout fields into a TextLayoutSpec in a single pass, matching
 * each key against FIELD_NAMES by index. Absent fields keep their defaults: no text or font, size
 * 0, CENTER alignment, zero spacing and colors, and capAtLineFit true. Unknown keys are skipped
 * together with their values. The fc and sc keys are decoded by PointListParser.parseColor.
 */
package io.obdavia;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class TextDocumentJsonParser implements ValueParser<TextLayoutSpec> {
  public static final TextDocumentJsonParser INSTANCE = new TextDocumentJsonParser();
  /**
   * Order matters: each key's position in this list is its case number in parse's switch.
   */
  public static final JsonReader.Options FIELD_NAMES =
      JsonReader.Options.of(
          "t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

  public TextDocumentJsonParser() {
  }

  @Override
  public TextLayoutSpec parse(JsonReader reader, float scale) throws IOException {
    String text = null;
    String fontFamily = null;
    float textSize = 0.0F;
    TextLayoutSpec.TextAlignment justification = TextLayoutSpec.TextAlignment.CENTER;
    int justifyTrackingOrTextStyle = 0;
    float lineHeightOrCornerRadius = 0.0F;
    float letterSpacing = 0.0F;
    int firstPadding = 0;
    int secondPadding = 0;
    float strokeWidth = 0.0F;
    boolean capAtLineFit = true;
    // Must be paired with endObject below; the loop consumes entries until the object has none
    // left.
    reader.beginObject();

    while (reader.hasNext()) {
      switch (reader.selectName(FIELD_NAMES)) {
        case 0:
          text = reader.nextString();
          break;
        case 1:
          fontFamily = reader.nextString();
          break;
        case 2:
          textSize = (float) reader.nextDouble();
          break;
        case 3:
          // Accepts 0 through CENTER's ordinal as an index into the enum's values.
          int justifyInt = reader.nextInt();
          // Out-of-range values fall back to CENTER
          if (justifyInt <= TextLayoutSpec.TextAlignment.CENTER.ordinal() &&
                  justifyInt >= 0) {
            justification = TextLayoutSpec.TextAlignment.values()[justifyInt];
          } else {
            justification = TextLayoutSpec.TextAlignment.CENTER;
          }
          break;
        case 4:
          justifyTrackingOrTextStyle = reader.nextInt();
          break;
        case 5:
          lineHeightOrCornerRadius = (float) reader.nextDouble();
          break;
        case 6:
          letterSpacing = (float) reader.nextDouble();
          break;
        case 7:
          // Keys fc and sc are read as colors into the two padding variables.
          firstPadding = PointListParser.parseColor(reader);
          break;
        case 8:
          secondPadding = PointListParser.parseColor(reader);
          break;
        case 9:
          strokeWidth = (float) reader.nextDouble();
          break;
        case 10:
          capAtLineFit = reader.nextBoolean();
          break;
        default:
          // For an unknown key, both the name and its value must be skipped to leave the reader
          // positioned on the next key.
          reader.skipName();
          reader.skipValue();
      }
    }

    reader.endObject();
    return new TextLayoutSpec(
            text,
            fontFamily,
            textSize,
            justification,
            justifyTrackingOrTextStyle,
            lineHeightOrCornerRadius,
            letterSpacing,
            firstPadding,
            secondPadding,
            strokeWidth,
            capAtLineFit);
  }
}
