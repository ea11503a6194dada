package io.obdavia

/**
 * The HTTP answer of a generated API client's call, as its exceptions carry it.
 */
interface Response
