package model

/** A book of the detail page's ranking cards (BookDetailRankTopAdapter): the store's book, whose cover it shows. */
typealias BookDetailRankTopBook = app.bookstore.model.Book
