package io.obdavia;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * A {@link DiskCache.Factory} that creates a {@link DiskCache}
 * in the directory of a {@link DirectoryProvider}.
 */
public class DiskCacheFactory implements DiskCache.Factory {
  public final long maxSize;
  public final DirectoryProvider directoryProvider;

  public DiskCacheFactory(DirectoryProvider directoryProvider, long maxSize) {
    this.maxSize = maxSize;
    this.directoryProvider = directoryProvider;
  }

  @Override
  public DiskCache build() {
    // A null directory or one that can neither be found nor created gives a null cache instead of
    // an exception.
    File directory = directoryProvider.getDirectory();
    if (directory == null) {
      return null;
    }
    if (!directory.isDirectory() && !directory.mkdirs()) {
      return null;
    }

    return DiskCacheImpl.create(directory, maxSize);
  }

  /** Provides the directory for a {@link DiskCache}. */
  public interface DirectoryProvider {
    File getDirectory();
  }
}
