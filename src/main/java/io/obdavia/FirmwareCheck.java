package io.obdavia;

/**
 * The firmware check the root component binds (id 37) through ApplicationModuleHolder.
 */
public class FirmwareCheck {
}
