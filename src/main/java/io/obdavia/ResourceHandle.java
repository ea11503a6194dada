/*
 * Closeable handle whose close method closes whatever store the subclass returns from getStore;
 * the nested Builder takes a Context and builds the handle.
 */
package io.obdavia;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public abstract class ResourceHandle implements Closeable {

    @Override
    public void close() throws IOException {
        getStore().close();
    }

    public abstract ClosableStore getStore();

    public abstract StoreContent getContent();

    public interface Builder {

        Builder setContext(Context context);

        ResourceHandle build();
    }

}
