/*
 * Mutable holder for an authorization id, an authorization type and a short type code, each with a
 * getter and setter. The constructor's int goes straight to TypedResponseBase.
 */
package io.obdavia;

public class AuthorizationParams extends TypedResponseBase {
    public int authorizationId;
    public int authorizationType;
    /**
     * Starts at 25 on every new instance until setTypeCode replaces it.
     */
    public short typeCode = 25;

    public AuthorizationParams(int i) {
        super(i);
    }

    public short getTypeCode() {
        return this.typeCode;
    }

    public int getAuthorizationId() {
        return this.authorizationId;
    }

    public int getAuthorizationType() {
        return this.authorizationType;
    }

    public void setTypeCode(short typeCode) {
        this.typeCode = typeCode;
    }

    public void setAuthorizationId(int authorizationId) {
        this.authorizationId = authorizationId;
    }

    public void setAuthorizationType(int authorizationType) {
        this.authorizationType = authorizationType;
    }
}
