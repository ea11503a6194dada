/*
 * Abstract record of an index, timestamp, expiry, key, bytes, text and duration, created through
 * an abstract builder. The static factories start from a DataBlobImpl builder and can preset the
 * text or the bytes before the caller sets the rest.
 */
package io.obdavia;

public abstract class DataBlob {
    public static DataBlobBuilder newBuilder() {
        return new DataBlobImpl.Builder();
    }

    /**
     * Returns a builder, not a finished blob, so the caller still has to call build().
     */
    public static DataBlobBuilder fromText(String text) {
        return newBuilder().setText(text);
    }

    public static DataBlobBuilder fromBytes(byte[] bytes) {
        return newBuilder().setBytes(bytes);
    }

    /**
     * A boxed Integer, so unlike the long fields it can hold null.
     */
    public abstract Integer getIndex();

    public abstract long getTimestamp();

    public abstract long getExpiry();

    public abstract BlobKey getKey();

    public abstract byte[] getBytes();

    public abstract String getText();

    public abstract long getDuration();

    public static abstract class DataBlobBuilder {
        public abstract DataBlob build();

        public abstract DataBlobBuilder setIndex(Integer index);

        public abstract DataBlobBuilder setTimestamp(long timestamp);

        public abstract DataBlobBuilder setExpiry(long expiry);

        public abstract DataBlobBuilder setKey(BlobKey key);

        public abstract DataBlobBuilder setBytes(byte[] bytes);

        public abstract DataBlobBuilder setText(String text);

        public abstract DataBlobBuilder setDuration(long duration);
    }
}
