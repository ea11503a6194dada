/*
 * Process-wide registry that maps each message class to its Schema and creates one with
 * DefaultSchemaFactory on first request. getSchema may build a schema in two threads at once, but
 * putIfAbsent keeps only the first stored, and both callers get that one. putSchemaIfAbsent
 * rejects a null class or schema and returns the schema already present, or null when the new one
 * was stored.
 */
package io.obdavia;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Registry of schemas.
 */
public final class SchemaRegistry2
{
    public static final SchemaRegistry2 instance = new SchemaRegistry2();

    public static boolean initialized = false;

    public static SchemaRegistry2 getInstance()
    {
        return instance;
    }

    public final ConcurrentMap<Class<?>, Schema<?>> schemas = new ConcurrentHashMap<Class<?>, Schema<?>>();

    public final SchemaFactory schemaFactory = new DefaultSchemaFactory();

    public Schema<?> putSchemaIfAbsent(final Class<?> messageType, final Schema<?> schema)
    {
        java.util.Objects.requireNonNull(messageType, "messageType");
        java.util.Objects.requireNonNull(schema, "schema");
        return schemas.putIfAbsent(messageType, schema);
    }

    public <T> Schema<T> getSchema(final Class<T> protoClass)
    {
        java.util.Objects.requireNonNull(protoClass, "messageType");
        // The cast relies on each stored schema matching its class key.
        Schema<T> schema = (Schema<T>) schemas.get(protoClass);
        if (schema == null)
        {
            // Another thread may have registered a schema first; that one is returned
            schema = (Schema<T>) schemaFactory.createSchema(protoClass);
            final Schema<?> oldSchema = putSchemaIfAbsent(protoClass, schema);
            if (oldSchema != null)
            {
                return (Schema<T>) oldSchema;
            }
        }
        return schema;
    }

    public <T> Schema<T> getSchemaFor(final T message)
    {
        // Looks up by the runtime class, so a subclass instance gets the subclass's schema rather
        // than that of its declared type.
        return getSchema((Class<T>) message.getClass());
    }

}
