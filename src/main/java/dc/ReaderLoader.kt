package dc

/** The reader's bottom ad, as its ad loader field names it: the "reader_bottom" slot's config. */
typealias ReaderLoader = ads.AdConfig
