/*
 * Callbacks for creating an action mode and for reporting its completion or error.
 */
package io.obdavia;

public interface RequestListener {

    public ActionModeBase createRequest(ActionModeBase.ActionModeCallback callback);
    public void onCompleted(ActionModeBase actionMode);
    public void onError(ActionModeBase actionMode);

}
