/*
 * Both paths are computed once, when the class loads, from AppContextHolder's context.
 * dataDirectory appends the data directory name to the base path.
 */
package io.obdavia;

import java.io.File;

public class StoragePaths {

  public static final String baseDirectory = StorageUtils.getStoragePath(AppContextHolder.get()) + File.separator;

  public static final String dataDirectory =
    StorageUtils.getStoragePath(AppContextHolder.get()) + File.separator
      + DirectoryNames.getDataDirectoryName(AppContextHolder.get());

}
