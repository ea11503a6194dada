/*
 * Static front that routes every reflection call to one ReflectionProvider chosen when the class
 * loads. The static block tries to create ReflectionProviderImpl reflectively. If that throws one
 * of the caught exceptions, it keeps a plain ReflectionProvider instead. Each static method then
 * passes its argument straight to the matching provider method.
 */
package io.obdavia;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;

public class Reflection {

  public static final ReflectionProvider factory;

  public static final ReflectedClass[] emptyClasses;

  static {
    ReflectionProvider provider = null;
    try {
      // keeps the ClassNotFoundException handler valid
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // newInstance runs the no-argument constructor. A runtime exception thrown inside it is not
      // caught here and would fail class initialisation.
      provider = (ReflectionProvider) ReflectionProviderImpl.class.newInstance();
    } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
      // Fallback default instance
    }
    factory = provider != null ? provider : new ReflectionProvider();
    emptyClasses = new ReflectedClass[0];
  }

  public static ReflectedFunction getAdapter(TypeToken typeToken) {
    return factory.adapter(typeToken);
  }

  public static ReflectedClass getDescriptor(Class<?> type) {
    return factory.descriptor(type);
  }

  public static ReflectedContainer getMetadata(Class<?> type) {
    return factory.metadata(type, "");
  }

  public static ReflectedContainer getMetadataNamed(Class<?> type, String name) {
    return factory.metadata(type, name);
  }

  public static SourceProperty getParser(ReaderSource reader) {
    return factory.parser(reader);
  }

  public static PropertyAccessor2 getWriter(PropertyReferenceAdapter writer) {
    return factory.writer(writer);
  }

  public static CallableProperty getEncoder(ReflectiveCallable2 callable) {
    return factory.encoder(callable);
  }

  public static PropertyAccessor getDecoder(DecoderSource field) {
    return factory.decoder(field);
  }

  public static BiProperty getAccessor(AccessorSource accessor) {
    return factory.accessor(accessor);
  }

  public static String getTypeName(TypeNameSource source) {
    return factory.typeName(source);
  }

  public static String getFieldName(Lambda source) {
    return factory.fieldName(source);
  }

  public static ReflectedType createCollection(Class<?> type) {
    // Looks up the descriptor of type first, then requests a collection of it with an empty
    // argument list and the flag set to true.
    return factory.collection(getDescriptor(type), Collections.emptyList(), true);
  }

}
