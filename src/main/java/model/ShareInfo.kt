package model

/** The name the mine tab gives [app.bookstore.model.ShareInfo]. */
typealias ShareInfo = app.bookstore.model.ShareInfo
