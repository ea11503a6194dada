/*
 * Builds a CloudConfig from a cloud project number and a WebView request mode, and refuses to
 * build until both setters have run.
 */
package io.obdavia;

public final class CloudConfigBuilder extends IntegritySupport.ConfigBase.ConfigBuilderBase {
    public long cloudProjectNumber;
    /**
     * Bit 1 is set by setCloudProjectNumber and bit 2 by setWebViewRequestMode; 3 means both were
     * set, and repeated calls leave the value unchanged.
     */
    public byte initBits;
    public int webViewRequestMode;

    @Override
    public final IntegritySupport.ConfigBase build() {
        if (this.initBits != 3) {
            StringBuilder sb = new StringBuilder();
            // With only the project number set, initBits is 1 and the message ends with "
            // webViewRequestMode"; with neither set, both names are listed.
            if ((this.initBits & 1) == 0) {
                sb.append(" cloudProjectNumber");
            }
            if ((this.initBits & 2) == 0) {
                sb.append(" webViewRequestMode");
            }
            throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
        }
        return new CloudConfig(this.cloudProjectNumber, this.webViewRequestMode, null);
    }

    @Override
    public final IntegritySupport.ConfigBase.ConfigBuilderBase setCloudProjectNumber(long cloudProjectNumber) {
        this.cloudProjectNumber = cloudProjectNumber;
        this.initBits = (byte) (this.initBits | 1);
        return this;
    }

    public final IntegritySupport.ConfigBase.ConfigBuilderBase setWebViewRequestMode(int mode) {
        this.webViewRequestMode = mode;
        this.initBits = (byte) (this.initBits | 2);
        return this;
    }
}
