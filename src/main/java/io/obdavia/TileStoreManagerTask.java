/*
 * Runnable that renames its worker thread with a per-task hash suffix and then processes the given
 * TileStore.
 */
package io.obdavia;

public class TileStoreManagerTask implements Runnable {

    public final TileStore store;

    public TileStoreManagerTask(TileStore store){
        this.store = store;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("SDM-TileStoreManager-" + this.hashCode());
        TileStore.process(store);
    }

}
