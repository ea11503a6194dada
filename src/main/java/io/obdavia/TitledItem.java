/*
 * Feature subtype that adds a mutable title string, with a setter but no getter.
 */
package io.obdavia;

public class TitledItem extends Feature {

    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
