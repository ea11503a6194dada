/*
 * Holds two InstanceSchema singletons created when the class loads: a lite schema built directly,
 * and a full schema loaded by reflection. The full schema is null when SchemaSettings.initialized
 * is set.
 */
package io.obdavia;

public final class SchemaRegistry {
    public static final InstanceSchema FULL_SCHEMA = createFullSchema();
    public static final InstanceSchema LITE_SCHEMA = new LiteInstanceSchema();

    public static InstanceSchema getFullSchema() {
        return FULL_SCHEMA;
    }

    public static InstanceSchema getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static InstanceSchema createFullSchema() {
        if (SchemaSettings.initialized) {
            return null;
        }
        // Any failure, such as a missing class or a throwing constructor, gives null instead of an
        // exception, so callers of getFullSchema must handle null.
        try {
            Class<?> clazz = Class.forName("androidx.glance.appwidget.protobuf.NewInstanceSchemaFull");
            return (InstanceSchema) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
