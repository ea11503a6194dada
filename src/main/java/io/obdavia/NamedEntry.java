/*
 * Feature subclass that adds a name field, which can be set publicly.
 */
package io.obdavia;

public class NamedEntry extends Feature {
    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
