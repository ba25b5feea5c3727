package model

/** The name the month card mapper gives [app.bookstore.model.MonthCardProduct]. */
typealias MonthCardProduct = app.bookstore.model.MonthCardProduct
