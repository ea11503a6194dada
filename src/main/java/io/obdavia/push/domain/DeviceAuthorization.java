/*
 * Data holder for one authorization entry, as listed in DeviceAuthorizationsResult, with a locally
 * kept toggleType.
 */
package io.obdavia.push.domain;

public class DeviceAuthorization {

    /**
     * Values for toggleType; setToggleType accepts any int without checking it.
     */
    public static final int TOGGLE_TYPE_USER = 0;
    public static final int TOGGLE_TYPE_ALL = 1;
    public static final int TOGGLE_TYPE_MANUAL = 2;
    public static final int TOGGLE_TYPE_MANUAL_BUTTON = 3;

    private int authId;
    private int smartLockId;
    private String name;
    private String id;
    private int type;

    /**
     * transient, so Java serialization and JSON mappers that honour the modifier skip it; new
     * objects start at TOGGLE_TYPE_USER.
     */
    private transient int toggleType = TOGGLE_TYPE_USER;

    public int getAuthId() {
        return authId;
    }

    public String getName() {
        return name;
    }

    public int getToggleType() {
        return toggleType;
    }

    public int getType() {
        return type;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToggleType(int toggleType) {
        this.toggleType = toggleType;
    }
}
