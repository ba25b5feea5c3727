package model

/** A comment deletion answers with the server's code and message. */
typealias OperationResult = app.bookstore.model.ApiWrapper
