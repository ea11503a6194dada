/*
 * Base for a serializable callable whose work is passed to a lazily created delegate. Call, return
 * type, annotations, parameters and callBy all go through requireDelegate, which builds the
 * delegate through createDelegate on first use. Owner class, member name, signature and a
 * top-level flag are fixed at construction.
 */
package io.obdavia;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

public abstract class ReflectiveCallableBase implements ReflectiveCallable, Serializable {

  public final Object target;

  public final String signature;
  public final Class ownerClass;
  public final String memberName;

  public static class SentinelHolder implements Serializable {

    public static final SentinelHolder INSTANCE = new SentinelHolder();

    public static SentinelHolder getInstance() {
      return SentinelHolder.INSTANCE;
    }
  }

  /**
   * Shared marker target used by the no-argument constructor.
   */
  public static final Object DEFAULT_SENTINEL = SentinelHolder.getInstance();
  /**
   * Transient, so it is null after deserialization and getDelegate creates it again on the next
   * use.
   */
  public transient ReflectiveCallable delegate;

  public Object getTarget() {
    return target;
  }

  public abstract ReflectiveCallable createDelegate();

  /**
   * Chooses between the top-level container and the class container in getOwnerReflection.
   */
  public final boolean isTopLevel;

  public ReflectiveCallableBase() {
    this(DEFAULT_SENTINEL);
  }

  public ReflectiveCallableBase(Object receiver) {
    this(receiver, null, null, null, false);
  }

  public ReflectiveCallableBase(Object receiver, Class owner, String name, String signature, boolean kotlinStyle) {
    super();
    this.target = receiver;
    this.ownerClass = owner;
    this.memberName = name;
    this.isTopLevel = kotlinStyle;
    this.signature = signature;
  }

  /**
   * Returns null when no owner class was given.
   */
  public DeclarationContainer getOwnerReflection() {
    return ownerClass == null
        ? null
        : isTopLevel
            ? ReflectionLookup.topLevelContainer(ownerClass)
            : ReflectionLookup.classContainer(ownerClass);
  }

  /**
   * A delegate equal to this object counts as unavailable and raises ReflectionUnavailableError.
   */
  public ReflectiveCallable requireDelegate() {
    ReflectiveCallable current = getDelegate();
    if (current == this) {
      throw new ReflectionUnavailableError();
    }
    return current;
  }

  public String getSignature() {
    return signature;
  }

  @Override
  public Object call(Object... args) {
    return requireDelegate().call(args);
  }

  @Override
  public TypeDescriptor getReturnType() {
    return requireDelegate().getReturnType();
  }

  @Override
  public List<Annotation> getAnnotations() {
    return requireDelegate().getAnnotations();
  }

  /**
   * Caches the first createDelegate result. It is not synchronized, so two threads may each create
   * one.
   */
  public ReflectiveCallable getDelegate() {
    ReflectiveCallable d = delegate;
    if (d == null) {
      d = createDelegate();
      delegate = d;
    }
    return d;
  }

  @Override
  public String getName() {
    return memberName;
  }

  @Override
  public List<ParameterDescriptor> getParameters() {
    return requireDelegate().getParameters();
  }

  @Override
  public Object callBy(Map args) {
    return requireDelegate().callBy(args);
  }
}
