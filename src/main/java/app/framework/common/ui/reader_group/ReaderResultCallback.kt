package app.framework.common.ui.reader_group

/** The reader's answer to the screens it starts: a chapter picked there is opened, code 1001 reloads. */
typealias ReaderResultCallback = app.framework.common.ui.reader.ChapterResultCallback
