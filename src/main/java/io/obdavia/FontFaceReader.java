package io.obdavia;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads JSON data to {@link FontFace} objects.
 */
public class FontFaceReader {

    /**
     * The order of names sets the indices 0 to 3 that selectName returns in readFontFace.
     */
    public static final JsonReader.Options NAMES =
            JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

    /**
     * Reads fontFace JSON data to a {@link FontFace} object.
     * @param reader the JSON reader, positioned at the start of a fontFace
     * @return a new instance of {@link FontFace} holding data from JSON
     * @throws IOException if the stream is unreadable
     */
    public static FontFace readFontFace(final JsonReader reader) throws IOException {
        String family = null, name = null, style = null;
        // A missing field stays null, or 0 for ascent.
        float ascent = 0;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    family = reader.nextString();
                    break;
                case 1:
                    name = reader.nextString();
                    break;
                case 2:
                    style = reader.nextString();
                    break;
                case 3:
                    ascent = (float) reader.nextDouble();
                    break;
                default:
                    // Unknown keys are skipped by both name and value so the object can still be
                    // read to its end.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new FontFace(family, name, style, ascent);
    }

}
