package b5

/** The search store that RepositoryProvider builds. */
typealias u2_2 = datasource.DataSources
