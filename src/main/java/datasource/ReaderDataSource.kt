package datasource

/**
 * A reader page source that pages its text side by side (horizontally), as the catalog's layout
 * flag asks of the reader's settings; the built reader's settings are no such source.
 */
interface ReaderDataSource
