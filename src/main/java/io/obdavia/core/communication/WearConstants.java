/*
 * String constants shared for messages with a wear device: request parameter keys, values for the
 * action parameter, a sort-changed intent action and names for requesting and transferring a log
 * file.
 */
package io.obdavia.core.communication;

public class WearConstants {

    public static final String INTENT_DELIVER_SORT_CHANGED = "io.obdavia.wear.SORT_CHANGED";

    public static final String REQUEST_PARAM_ACTION = "action";
    public static final String REQUEST_PARAM_NUKIS = "nukis";
    public static final String REQUEST_PARAM_NUKI_ID = "nukiId";
    /**
     * The key for position is the string isInsideEnterFence, not position.
     */
    public static final String REQUEST_PARAM_POSITION = "isInsideEnterFence";
    public static final String REQUEST_PARAM_VIBRATION = "vibration";
    public static final String REQUEST_PARAM_TIMESTAMP = "timestamp";

    /**
     * Values in this group are action names, and senders and receivers must use these exact
     * strings.
     */
    public static final String REQUEST_VALUE_SYNC_NUKIS = "syncNukis";
    public static final String REQUEST_VALUE_SORT_CHANGED = "sortChanged";
    public static final String REQUEST_VALUE_POSITION_ACTION = "positionCheck";
    public static final String REQUEST_VALUE_ACTION_AFTER_LOCATION_CHECK = "lockActionAfterCheckValue";
    public static final String REQUEST_VALUE_LOCK_ACTION = "lockAction";
    public static final String REQUEST_VALUE_OPEN_HELP = "openHelp";
    public static final String REQUEST_VALUE_LOCK_SUCCESS = "lockSuccess";
    public static final String REQUEST_VALUE_LOCK_ERROR = "lockError";

    public static final String REQUEST_NUKI_PHONE_NAME = "phoneName";

    public static final String LOG_FILE_REQUEST = "request_log_file";
    /**
     * A data path and an asset key that go with the request string above for moving the log file.
     */
    public static final String LOG_FILE_DATA_PATH = "/wear_os_log_file";
    public static final String LOG_FILE_ASSET_KEY = "log_file";
}
