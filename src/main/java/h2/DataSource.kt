package h2

import bc.AdStorageFactory

/**
 * The ad module's key-value store.
 */
class DataSource(val factory: AdStorageFactory)
