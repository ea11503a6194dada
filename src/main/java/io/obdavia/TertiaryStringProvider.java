package io.obdavia;

public final class TertiaryStringProvider implements Provider<String> {
    public static String getValue() {
        return ProviderUtil.checkProvided(EnableLocationViewModelClassName.getClassName());
    }
}
