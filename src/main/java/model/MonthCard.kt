package model

/** The name the month card mapper gives [app.bookstore.model.MonthCard]. */
typealias MonthCard = app.bookstore.model.MonthCard
