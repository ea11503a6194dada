package io.obdavia

/**
 * One section of a smart lock's reported configuration (such as its advanced configuration).
 */
abstract class BaseConfiguration
