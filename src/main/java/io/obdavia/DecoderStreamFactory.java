/*
 * Stream factory that wraps each source in a decoding stream whose decoder uses the inherited
 * mode, ignoring the options argument.
 */
package io.obdavia;

import java.io.InputStream;

public class DecoderStreamFactory extends StreamWrapperFactory {

    public DecoderStreamFactory() {
        super(2);
    }

    @Override
    public InputStream wrapStream(InputStream source, StreamOptions options) {
        return new DecodingInputStream(source, new StreamDecoder(false, mode));
    }
}
