package app.framework.common.ui.web

/**
 * The entries of the web page's "more" menu ([MenuDialog]) that the page acts on.
 */
enum class Action {
    Home,
    WebShare,
    Refresh,
    Online,
    ToApp,

    /** Leaves the page, as the back key does. */
    BACK,

    /** Reports the book the page was opened from ([ExternalWebFragment.sourceBookId]). */
    REPORT
}
