package image

/** The image options (transition.ImageOptions) under the name the dialogs import. */
typealias ImageOptions = transition.ImageOptions
