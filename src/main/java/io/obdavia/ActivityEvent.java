package io.obdavia;

/**
 * What the user picked in the opener's bottom sheets (intercom selection and ring-to-open check).
 */
public enum ActivityEvent {
    CLICKED_SELECT_INTERCOM_UNKNOWN,
    CLICKED_SELECT_INTERCOM_NOT_IN_LIST,
    CLICKED_RTO_CHECK_YES,
    CLICKED_RTO_CHECK_NO,
    CLICKED_RTO_CHECK_UNKNOWN
}
