package io.obdavia;

public final class RArrays {
    public static int action_labels = R.array.action_labels;
    public static int action_names = R.array.action_names;
    public static int action_values = R.array.action_values;
    public static int fob_actions = R.array.fob_actions;
}
