/*
 * Supplies the text label from TextLabelTable, checked by Preconditions5, statically or through
 * get.
 */
package io.obdavia;


public final class TextLabelSupplier implements Provider<String> {

    public String get() {
        return getLabel();
    }

    public static String getLabel() {
        return Preconditions5.checkProvided(TextLabelTable.provideLabel());
    }
}
