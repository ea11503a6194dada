package io.obdavia;

/**
 * The scan controller the root component binds twice (ids 34 and 40), each binding its own object.
 */
public class ScanController {
}
