/*
 * Names the string resource ids for the door sensor error, failure and factory reset dialogs, plus
 * a settings progress cancel label. The fields are non-final static ints read from R, so they are
 * not compile-time constants: each read happens at run time, and any code can reassign them.
 */
package io.obdavia;

public final class StringKeys {
    /**
     * This title is shared; the external door sensor entries below are grouped by dialog: error,
     * factory reset and failure.
     */
    public static int doorSensorErrorDialogTitle = R.string.door_sensor_error_dialog_title;
    public static int externalDoorSensorErrorDialogBody = R.string.external_door_sensor_error_dialog_body;
    public static int externalDoorSensorErrorDialogConfirm = R.string.external_door_sensor_error_dialog_confirm;
    public static int externalDoorSensorFactoryResetConfirm = R.string.external_door_sensor_factory_reset_confirm;
    public static int externalDoorSensorFactoryResetDialogBody = R.string.external_door_sensor_factory_reset_dialog_body;
    public static int externalDoorSensorFactoryResetDialogCancel = R.string.external_door_sensor_factory_reset_dialog_cancel;
    public static int externalDoorSensorFactoryResetFailure = R.string.external_door_sensor_factory_reset_failure;
    public static int externalDoorSensorFactoryResetQuestion = R.string.external_door_sensor_factory_reset_question;
    public static int externalDoorSensorFailureDialogCancel = R.string.external_door_sensor_failure_dialog_cancel;
    public static int externalDoorSensorFailureDialogConfirm = R.string.external_door_sensor_failure_dialog_confirm;
    public static int externalDoorSensorFailureQuestion = R.string.external_door_sensor_failure_question;
    public static int settingsProgressCancel = R.string.settings_progress_cancel;
}
