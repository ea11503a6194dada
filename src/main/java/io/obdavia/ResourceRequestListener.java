/*
 * Abstract listener base: subclasses must implement the six-argument onResourceReady, while
 * onLoadCleared defaults to doing nothing.
 */
package io.obdavia;

@Deprecated
public abstract class ResourceRequestListener<ResourceT> implements ResourceListener<ResourceT> {
  public abstract boolean onResourceReady(
      ResourceT resource, Object model, ResourceTarget<ResourceT> target,
      ResourceDataSource dataSource, boolean isFirstResource, boolean isMemoryCache);

  public void onLoadCleared(Object model) {
    // no-op
  }
}
