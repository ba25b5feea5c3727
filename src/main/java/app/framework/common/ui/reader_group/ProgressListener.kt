/*
 * Pushes a progress value into the reader page view when the resource carries data; a resource
 * without data changes nothing.
 */
package app.framework.common.ui.reader_group

import state.Resource

internal class ProgressListener(private val fragment: WelvaNoFragment) : (Resource<Int>) -> Unit {
    override fun invoke(resultResource: Resource<Int>) {
        resultResource.run {
            data?.let { fragment.mBinding.readerPageView.updateProgress(it) }
        }
    }
}
