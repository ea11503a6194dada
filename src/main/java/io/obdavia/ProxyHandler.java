/*
 * InvocationHandler for a dynamic proxy. It keeps a target class, a method cache, two Lazy values
 * and an interceptor list. Every proxied call is forwarded to ProxyDispatcher.dispatch together
 * with those values and the proxy, method and arguments, and dispatch's return value becomes the
 * call's result. The same map and list instances are passed on every call.
 */
package io.obdavia;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ProxyHandler implements InvocationHandler {

  public final Class targetClass;
  public final List interceptors;
  public final Map methodCache;
  public final Lazy preCall;
  public final Lazy postCall;

  public ProxyHandler(
      Class targetClass,
      Map methodCache,
      Lazy preCall,
      Lazy postCall,
      List interceptors
  ) {
    this.targetClass = targetClass;
    this.methodCache = methodCache;
    this.preCall = preCall;
    this.postCall = postCall;
    this.interceptors = interceptors;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    return ProxyDispatcher
        .dispatch(
            targetClass,
            methodCache,
            preCall,
            postCall,
            interceptors,
            proxy,
            method,
            args);
  }
}
