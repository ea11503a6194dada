package io.obdavia;

/**
 * A command id's response type: the class its payload is parsed into and the transformer that
 * builds it.
 */
public interface CommandDefinition {

    Class<? extends BleResponse> getResponseClass();

    ResponseTransformer getTransformer();
}
