package io.obdavia;

/**
 * An intercom manufacturer (brand) as the opener's device database lists it: its id and name.
 */
public class Manufacturer {
    private final int id;
    private final String name;

    public Manufacturer(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Manufacturer{id=" + id + ", name='" + name + "'}";
    }
}
