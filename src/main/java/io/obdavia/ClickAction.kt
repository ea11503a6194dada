package io.obdavia

/** An action run when a view is clicked, giving back a result of type T (Unit for most). */
typealias ClickAction<T> = () -> T
