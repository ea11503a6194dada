package io.obdavia;

public final class StringProvider4 implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(DoorMaintenanceScanViewModelName.getClassName());
    }
}
