/*
 * Holds two list-field accessors created at class load. The full one is built by reflection and is
 * null when the registry flag is set or the class cannot be loaded or instantiated. The lite one
 * is constructed directly.
 */
package io.obdavia;

public final class ProtobufListSchemas {

  public static final ListFieldAccessor FULL_SCHEMA = loadFullSchema();
  public static final ListFieldAccessor LITE_SCHEMA = new androidx.glance.appwidget.protobuf.v();

  public static ListFieldAccessor getFullSchema() {
    return FULL_SCHEMA;
  }

  public static ListFieldAccessor getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static ListFieldAccessor loadFullSchema() {
    if (SchemaRegistry2.initialized) {
      return null;
    }
    try {
      Class<?> clazz = Class.forName("androidx.glance.appwidget.protobuf.ListFieldSchemaFull");
      return (ListFieldAccessor) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
