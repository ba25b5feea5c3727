package app.framework.common.ui.reader

/** The files of this package call the reader fragment and its view model by these names. */
typealias ReaderFragment = app.framework.common.ui.reader_group.WelvaNoFragment

typealias BookReaderViewModel = app.framework.common.ui.reader_group.BookReaderViewModel
