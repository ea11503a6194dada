/*
 * Sparse store of float arrays, keyed first by an object and then by an attribute string and
 * indexed by a non-negative int. A missing object, key or index reads as NaN, while unset slots
 * inside an existing array read as 0.
 */
package io.obdavia;

import java.util.Arrays;
import java.util.HashMap;

public class PropertyValueStore {

  public HashMap<Object, HashMap<String, float[]>> values = new HashMap<>();

  public PropertyValueStore() {
  }

  /**
   * After setValue(o, "x", 3, 1f) on an empty store, getValue(o, "x", 1) is 0 and getValue(o, "x",
   * 5) is NaN; a negative angle throws ArrayIndexOutOfBoundsException.
   */
  public float getValue(Object object, String typeAttributes, int angle) {
    if (!values.containsKey(object)) {
      return Float.NaN;
    }
    HashMap<String, float[]> typeAttrs = values.get(object);
    if (!typeAttrs.containsKey(typeAttributes)) {
      return Float.NaN;
    }
    float[] attrs = typeAttrs.get(typeAttributes);
    if (attrs.length <= angle) {
      return Float.NaN;
    }
    return attrs[angle];
  }

  public void setValue(Object object, String typeAttributes, int angle, float value) {
    if (!values.containsKey(object)) {
      HashMap<String, float[]> typeAttrib = new HashMap<>();
      // A new array is sized to angle + 1, so lower slots start at 0.
      float[] valueArray = new float[angle+1];
      valueArray[angle] = value;
      typeAttrib.put(typeAttributes, valueArray);
      values.put(object, typeAttrib);
      return;
    }

    HashMap<String, float[]> typeAttrs = values.get(object);
    if (!typeAttrs.containsKey(typeAttributes)) {
      float[] valueArray = new float[angle+1];
      valueArray[angle] = value;
      typeAttrs.put(typeAttributes, valueArray);
      values.put(object, typeAttrs);
      return;
    }

    float[] valueArray = typeAttrs.get(typeAttributes);
    if (valueArray.length <= angle) {
      // copyOf pads with zeros and returns a new array, which is why the array is put back into
      // the map below.
      valueArray = Arrays.copyOf(valueArray, angle+1);
    }

    valueArray[angle] = value;
    typeAttrs.put(typeAttributes, valueArray);
  }
}
