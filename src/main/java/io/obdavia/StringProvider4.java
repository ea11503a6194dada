package io.obdavia;

public final class StringProvider4 implements ModuleProvider<String> {
    public static String provide() {
        return ProviderUtil.checkProvided(DoorMaintenanceScanViewModelName.getClassName());
    }
}
