package io.obdavia;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;

import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.utils.MiscUtils;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Convert a JSON object to {@link ShapeData}.
 * <p>
 * This is a unique parser in that it isn't 1:1 to {@link ShapeData}. It contains
 * control point data so we can dynamically create the bezier curve points that constitute
 * the shape.
 *
 */
public class ShapeDataParser implements ValueParser<ShapeData> {
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  /**
   * Index order here fixes the switch cases: 0 closed, 1 vertices, 2 in tangents, 3 out tangents.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

  @Override public ShapeData parse(JsonReader reader, float scale) throws IOException {
    // The points data may be wrapped in an array.
    boolean arrayStart = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (arrayStart) {
      reader.beginArray();
    }

    List<PointF> vertices = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    boolean closed = false;
    reader.beginObject();
    while (reader.hasNext()) {

      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          vertices = JsonUtils.jsonToPoints(reader, scale);
          break;
        case 2:
          inTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        case 3:
          outTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // The closing bracket is consumed whenever one follows, even if no opening bracket was read.
    if (reader.peek() == JsonReader.Token.END_ARRAY) {
      reader.endArray();
    }
    // All three point lists are required; a missing "c" just leaves the shape open.
    if (vertices == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // An empty vertex list yields an open shape at the origin with no curves, whatever "c" said.
    if (vertices.isEmpty()) {
      return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }

    int length = vertices.size();
    PointF initialPoint = vertices.get(0);
    List<CubicCurveData> pointList = new ArrayList<>(length);
    // Tangents are relative to their vertex. Curve i runs from vertex i-1 to i, with control
    // points prev+out[i-1] and vertex+in[i]; e.g. prev (0,0) plus out (1,0) gives cp1 (1,0).
    // Tangent lists must be at least as long as vertices, or get throws.
    for (int i = 1; i < length; i++) {
      PointF vertex = vertices.get(i);
      PointF previousVertex = vertices.get(i - 1);
      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);
      PointF shapeCp1 = MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MiscUtils.addPoints(vertex, cp2);
      pointList.add(new CubicCurveData(shapeCp1, shapeCp2, vertex));
    }
    // A single closed vertex gets one curve back onto itself.
    if (closed) {
      // A closed shape also connects the last vertex back to the first.
      PointF vertex = vertices.get(0);
      PointF previousVertex = vertices.get(length - 1);
      PointF cp1 = outTangents.get(length - 1);
      PointF cp2 = inTangents.get(0);
      PointF shapeCp1 = MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MiscUtils.addPoints(vertex, cp2);
      pointList.add(new CubicCurveData(shapeCp1, shapeCp2, vertex));
    }

    return new ShapeData(initialPoint, closed, pointList);
  }
}
