package io.obdavia;

/**
 * Data of a request to remove an authorization from a bridge: the authorization's type and its id
 * (value), both set after construction.
 */
public class ByteReader extends ChallengeCommand2 {

    public int type;
    public int value;

    public ByteReader(int transactionId) {
        super(transactionId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
