package model

/** The name the all-comments screen gives a server answer with only a code and its text. */
typealias ActionResult = app.bookstore.model.ApiWrapper
