package group.deny.app.data.worker

/** The scheduler of the library's work, under the name the reader calls it. */
internal typealias BookshelfWorker = WorkScheduler
