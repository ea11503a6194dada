/*
 * Reads one path keyframe from a Lottie JSON stream. It peeks whether the next token opens an
 * object, passes that flag to KeyframeParser along with the display scale and a point reader, and
 * wraps the result in a PathKeyframe.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;

public class JsonParser {
  public static PathKeyframe parse(JsonReader reader, LottieComposition cachedConfiguration) throws IOException{
    boolean z = reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT;

    Keyframe keyframe =
            KeyframeParser.parse(reader, cachedConfiguration, DisplayUtils.dpScale(), PointFReader.INSTANCE, z, false);

    return new PathKeyframe(cachedConfiguration, keyframe);
  }
}
