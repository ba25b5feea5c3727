package model

/** The reader's reward claim answers with the server's code and message. */
typealias RewardResult = app.bookstore.model.ApiWrapper
