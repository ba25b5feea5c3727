package entities

/** One ad slot of the system ads config, under the name the config's mapper gives it. */
typealias AdConfigItem = app.bookstore.model.Ad
