package repository

/** The app's preferences and system requests, under the name the library's view model gives them. */
typealias PreferencesRepository = domain.ISystemPreferencesSource
