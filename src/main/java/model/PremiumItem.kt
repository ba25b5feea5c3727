package model

/** A row of the premium log (app.bookstore.model.PremiumData) under the name the screens use. */
typealias PremiumItem = app.bookstore.model.PremiumData
