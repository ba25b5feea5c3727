/*
 * Handles an activity result for the reader fragment, either opening a chosen chapter or
 * refreshing the fragment's view model.
 */
package app.framework.common.ui.reader

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ChapterResultCallback(
    val fragment: ReaderFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val resultCode = result.resultCode
        if (resultCode == 1) {
            val intent = result.data
            if (intent != null) {
                val extras = intent?.getExtras()
                if (extras != null) {
                    // Bundle.getInt yields 0 when chapter_id is absent, so in that case chapter 0
                    // is loaded.
                    val chapterId = extras.getInt("chapter_id")
                    fragment.viewModel.loadChapter(0L, chapterId, false)
                }
            }
            // Returning here keeps code 1 out of the refresh branch; codes other than 1 and 1001
            // are ignored.
            return
        }
        if (resultCode == 1001) {
            fragment.viewModel.refresh()
        }
    }
}
