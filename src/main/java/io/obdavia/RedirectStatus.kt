/*
 * Four redirect outcomes: none, cancelled, redirected, or redirect cancelled.
 */
package io.obdavia

enum class RedirectStatus {

    None,

    Cancelled,

    Redirected,

    RedirectCancelled
}
