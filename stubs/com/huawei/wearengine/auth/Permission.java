// Stand-in for Huawei Wear Engine (com.huawei.wearengine.auth.Permission; not served).
package com.huawei.wearengine.auth;

/**
 * A Wear Engine permission, by name.
 */
public final class Permission {

    public static final Permission DEVICE_MANAGER = new Permission("device_manager");
    public static final Permission NOTIFY = new Permission("notify");

    private final String name;

    private Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
