package io.obdavia;

/**
 * Holds the class name of the demo activity view model.
 */
public final class DemoViewModelNames {

    /**
     * Name of Demo view model class.
     */
    private static final String DEMO_VIEW_MODEL_CLASS_NAME = "io.obdavia.demo.DemoActivityViewModel";

    /**
     * Returns the name of the demo view model class.
     *
     * @return demo view model class name
     */
    public static String getDemoViewModelClassName() {
        // The name is a fixed string, so renaming or moving the demo view model class requires
        // updating this constant.
        return DEMO_VIEW_MODEL_CLASS_NAME;
    }

}
