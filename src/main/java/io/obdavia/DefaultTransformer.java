/*
 * Turns a raw device reply into a response object by reflection through one shared stateless
 * instance; each reflective failure leaves as a CommandCreationException, and authId is unused.
 */
package io.obdavia;

import io.obdavia.core.communication.ble.CommandCreationException;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds a response through its command's response class and that class's (byte[]) constructor.
 */
public final class DefaultTransformer implements ResponseTransformer {

    public static final DefaultTransformer INSTANCE = new DefaultTransformer();

    private DefaultTransformer() {
    }

    @Override
    public BleResponse transform(CommandDefinition command, byte[] message, int authId) {
        Class<? extends BleResponse> type = command.getResponseClass();
        try {
            // The Object cast passes message as the single constructor argument, not as the
            // varargs array.
            return type.getConstructor(byte[].class).newInstance((Object) message);
        } catch (InvocationTargetException e) {
            // Rethrows what the constructor itself threw, not the reflective wrapper.
            throw new CommandCreationException(e.getCause());
        } catch (NoSuchMethodException e) {
            throw new CommandCreationException("class " + type.getName() + " is missing a (data) constructor!");
        } catch (ReflectiveOperationException e) {
            throw new CommandCreationException(e);
        }
    }
}
