package model

/** The name the data layer's book mappers give [app.bookstore.model.Book]. */
typealias Book = app.bookstore.model.Book
