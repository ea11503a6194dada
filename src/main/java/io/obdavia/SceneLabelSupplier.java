/*
 * Supplies the scene label from SceneLabelTable, checked by Preconditions5, both statically and
 * through get.
 */
package io.obdavia;


public final class SceneLabelSupplier implements Provider<String> {

    @Override
    public String get() {
        return getLabel();
    }

    public static String getLabel() {
        return Preconditions5.checkProvided(SceneLabelTable.provideLabel());
    }
}
