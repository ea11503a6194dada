package io.obdavia;

/**
 * Holds drawable resources by name as non-final static ints, each read from R.
 */
public final class ActionIcons {
    public static int lock = R.drawable.lock;
    public static int lockAndGo = R.drawable.lock_and_go;
    public static int lockAndGoConfirm = R.drawable.lock_and_go_confirm;
    public static int open = R.drawable.open;
    public static int openDoor = R.drawable.open_door;
    public static int openDoorConfirm = R.drawable.open_door_confirm;
    public static int ringToOpen = R.drawable.ring_to_open;
    public static int ringToOpenConfirm = R.drawable.ring_to_open_confirm;
    public static int unlock = R.drawable.unlock;
}
