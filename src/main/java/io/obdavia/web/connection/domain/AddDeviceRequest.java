/*
 * Collects what is needed to register a device (ids, an authorization secret, a uuid, a name and
 * type codes) through plain setters. The secret is marked with Base64Conversion. Region and
 * mounting variant are boxed and start as null, so they can stay unset, whereas the int fields
 * default to 0.
 */
package io.obdavia.web.connection.domain;

import io.obdavia.core.communication.api.adapter.Base64Conversion;

@SuppressWarnings("unused")
public class AddDeviceRequest {

    private int smartlockId;

    private int authId;

    @Base64Conversion
    private byte[] authSecret;

    private String authUuid;

    private String name;

    private int type;

    private int lmType;

    private Integer region = null;

    private Integer mountingVariant = null;

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setAuthSecret(byte[] authSecret) {
        this.authSecret = authSecret;
    }

    public void setAuthUuid(String authUuid) {
        this.authUuid = authUuid;
    }

    public void setLmType(int lmType) {
        this.lmType = lmType;
    }

    public void setMountingVariant(Integer mountingVariant) {
        this.mountingVariant = mountingVariant;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(Integer region) {
        this.region = region;
    }

    public void setSmartlockId(int smartlockId) {
        this.smartlockId = smartlockId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
