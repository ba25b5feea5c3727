package app.framework.common.ui.comment

import app.bookstore.model.ApiWrapper

/** The text of a server answer, as the all-comments screen reads it. */
val ApiWrapper.message: String get() = desc
