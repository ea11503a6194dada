package io.obdavia

/** Marks a setup screen that waits on a runtime permission the hosting activity asks for. */
interface PermissionAware
