/*
 * Returns the value label from ValueLabelTable after Preconditions5.checkProvided checks it.
 */
package io.obdavia;


public final class ValueLabelSupplier implements Provider<String> {

    public static String getLabel() {
        return Preconditions5.checkProvided(ValueLabelTable.provideLabel());
    }
}
