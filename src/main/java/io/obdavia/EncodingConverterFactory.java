/*
 * Creates converters only for encodings in a fixed set. create checks the requested encoding
 * against supportedEncodings. If it is there, create builds a ConverterImpl from the stored parser
 * and mapper factories plus the caller's class name, encoding and base converter.
 */
package io.obdavia;

import java.util.Set;

public final class EncodingConverterFactory implements ConverterFactory {

    public final Set<ContentEncoding> supportedEncodings;
    public final ParserFactory parserFactory;
    public final MapperFactory mapperFactory;

    public EncodingConverterFactory(Set<ContentEncoding> supportedEncodings, ParserFactory parserFactory, MapperFactory mapperFactory) {
        this.supportedEncodings = supportedEncodings;
        this.parserFactory = parserFactory;
        this.mapperFactory = mapperFactory;
    }

    @Override
    public <T> Converter<T> create(String className, Class<T> targetType, ContentEncoding encoding, ByteConverter2<T, byte[]> baseConverter) {
        // An unsupported encoding fails at once with IllegalArgumentException, and the message
        // lists the accepted set.
        if (!supportedEncodings.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                    encoding,
                    supportedEncodings));
        }
        return new ConverterImpl<>(parserFactory, className, encoding, baseConverter, mapperFactory);
    }
}
