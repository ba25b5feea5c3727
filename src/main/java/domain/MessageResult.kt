package domain

/** The server's plain answer to a message call, as [mapper.MessageMapper.toResult] gives it. */
typealias MessageResult = app.bookstore.model.ApiWrapper
