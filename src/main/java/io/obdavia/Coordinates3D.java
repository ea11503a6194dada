package io.obdavia;

/**
 * A row of the keypads table: x is the row id (_id, 0 until stored), y the keypad id (keypad_id),
 * z the keypad's maintenance pin (maintenance_pin).
 */
public class Coordinates3D {

    private int x;
    private int y;
    private int z;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
