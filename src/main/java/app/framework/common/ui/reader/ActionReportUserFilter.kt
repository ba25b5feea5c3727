/*
 * Lets a value through only while the current user id is above zero; the Int itself is not read.
 */
package app.framework.common.ui.reader

import app.framework.common.injection.RepositoryProvider

internal object ActionReportUserFilter : (Int) -> Boolean {
    override fun invoke(it: Int): Boolean {
        return RepositoryProvider.getUserId() > 0
    }
}
