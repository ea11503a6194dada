/*
 * Exposes the app's string-array resource ids as static fields of one class, copying each value
 * from the generated R.array class when ArrayResIds is initialized. Callers read an id here and
 * resolve it through Resources. The fields are not final, so any code can reassign one, and every
 * later reader then sees the new id.
 */
package io.obdavia;

public final class ArrayResIds {
    public static int config_value_labels = R.array.config_value_labels;
    public static int config_value_summaries = R.array.config_value_summaries;
    /**
     * This is the only field whose name differs from its resource name, lock_type_names.
     */
    public static int lockTypeNames = R.array.lock_type_names;
    public static int lock_mode_labels = R.array.lock_mode_labels;
    public static int lock_mode_texts = R.array.lock_mode_texts;
    public static int operating_mode_values = R.array.operating_mode_values;
    public static int ring_labels_level1 = R.array.ring_labels_level1;
    public static int ring_labels_level2 = R.array.ring_labels_level2;
    public static int ring_labels_none = R.array.ring_labels_none;
    public static int ring_texts_level1 = R.array.ring_texts_level1;
    public static int ring_texts_level2 = R.array.ring_texts_level2;
    public static int ring_texts_none = R.array.ring_texts_none;
    public static int sensor_labels_level1 = R.array.sensor_labels_level1;
    public static int sensor_labels_level2 = R.array.sensor_labels_level2;
    public static int sensor_labels_none = R.array.sensor_labels_none;
    public static int volume_texts_level1 = R.array.volume_texts_level1;
    public static int volume_texts_level2 = R.array.volume_texts_level2;
    public static int volume_texts_none = R.array.volume_texts_none;
}
