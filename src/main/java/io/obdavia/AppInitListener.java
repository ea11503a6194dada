/*
 * Callback interface whose one method receives the App instance.
 */
package io.obdavia;

public interface AppInitListener {

    void onAppInit(App app);

}
