/*
 * Abstract loader manager. Each call to getInstance returns a new DefaultLoaderManager built from
 * the owner and the owner's ViewModelStore.
 */
package io.obdavia;

import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderManager {


    public static <T extends  LifecycleHolder & ViewModelStoreOwner> LoaderManager getInstance(T owner) {
        // The owner must be both a LifecycleHolder and a ViewModelStoreOwner.
        return new DefaultLoaderManager(owner, owner.getViewModelStore());
      }


  public abstract void destroy();

  @Deprecated
  public abstract void dump(String prefix, FileDescriptor fd,
                            PrintWriter writer, String[] args);

}
