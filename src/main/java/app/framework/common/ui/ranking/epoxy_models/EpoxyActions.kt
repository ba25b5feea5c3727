package app.framework.common.ui.ranking.epoxy_models

/** The shared click listener, under the name the reader's first files give it. */
typealias EpoxyActions = DispatchClickListener
