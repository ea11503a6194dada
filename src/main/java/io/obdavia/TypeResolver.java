package io.obdavia;

import java.lang.reflect.Type;

public interface TypeResolver<T> {
  T fromType(Type type);
}
