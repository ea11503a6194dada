/*
 * Operation data in the "secure" mode that carries an int id and a byte payload; size() returns
 * that id.
 */
package io.obdavia;

public abstract class FobSecureOperationData extends OperationData implements Sizable {

    /**
     * id goes only to the superclass; this class's own id field stays 0 until setId is called.
     */
    public FobSecureOperationData(final int id) {
        super(id);
    }

    public int id;
    public byte[] payload;

    @Override
    public int size() {
        return id;
    }

    public int getDefaultValue() {
        return -1;
    }

    public int getId() {
        return id;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String getMode() {
        return "secure";
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setPayload(final byte[] payload) {
        this.payload = payload;
    }
}
