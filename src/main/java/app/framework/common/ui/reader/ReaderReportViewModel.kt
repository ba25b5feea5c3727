package app.framework.common.ui.reader

/** The reader's reading-time reports, under the name the reader fragment's first files give it. */
typealias ReaderReportViewModel = ReportingViewModel
