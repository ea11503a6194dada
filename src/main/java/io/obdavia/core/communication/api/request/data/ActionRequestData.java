/*
 * Holds an action number and an option number, both set once by the constructor and exposed
 * through no getter.
 */
package io.obdavia.core.communication.api.request.data;

public class ActionRequestData {
    private int action;
    private int option;

    public ActionRequestData(int action, int option) {
        this.action = action;
        this.option = option;
    }
}
