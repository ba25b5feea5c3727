package bindings

/** The name the system repository's message mapper gives the login helpers' [t7.ViewBindings]. */
typealias ViewBindings = t7.ViewBindings
