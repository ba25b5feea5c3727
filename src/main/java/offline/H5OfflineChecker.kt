package offline

/**
 * Checks the offline package of the app's H5 pages. The backend serves no such package (the web
 * pages load online), so there is nothing to fetch and the check always passes.
 */
class H5OfflineChecker {

    fun check(): Boolean = true
}
