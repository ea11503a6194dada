/*
 * Gathers string resource ids under short names so other code can reach them through one class.
 */
package io.obdavia;

/**
 * The fields are static but not final, so any code can reassign them, and readers then see the
 * last value set.
 */
public final class LabelIds {
    public static int Cancel = R.string.cancel;
    public static int DefaultOpenerConfiguredErrorMessage = R.string.default_opener_configured_error_message;
    public static int DefaultOpenerConfiguredWithCustomPSKErrorMessage = R.string.default_opener_configured_with_custom_psk_error_message;
    public static int ErrorNoResponse = R.string.error_no_response;
    public static int OpenerToEventsCompositeDescriptionPart1 = R.string.opener_to_events_composite_description_part1;
    public static int OpenerToEventsCompositeDescriptionPart2 = R.string.opener_to_events_composite_description_part2;
    public static int Retry = R.string.retry;
    public static int SendAnyway = R.string.send_anyway;
    public static int WaitLongerForStatusUpdate = R.string.wait_longer_for_status_update;
}
