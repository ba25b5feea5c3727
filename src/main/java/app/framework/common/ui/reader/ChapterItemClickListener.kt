/*
 * Handles a tap in the reader's chapter list. A tap on the chapter already open does nothing, a
 * type 1 chapter asks a signed-out user to sign in, and any other chapter starts loading. Each
 * path ends by reporting the tap to Sensors Data.
 */
package app.framework.common.ui.reader

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import app.framework.common.injection.RepositoryProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ChapterItemClickListener(private val fragment: ReaderFragment): AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val chapter = fragment.mAdapter.chapters[position]

        // The check compares chapter ids and returns before the drawer closes, so tapping the open
        // chapter leaves the drawer open and loads nothing.
        if (chapter.id == fragment.viewModel.currentChapter().id) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            return
        }

        fragment.binding !!.drawerLayout.closeDrawers()

        // A userId of zero or below counts as signed out. The drawer has already closed by this
        // point, and the prompt is shown instead of loading.
        if (chapter.type == 1 && RepositoryProvider.userId <= 0) {
            AlertDialog.Builder(fragment.requireContext()).apply {
                setMessage("Please Sign In.")
                setPositiveButton("Sign In", ReaderDialogClickListener(fragment))
                setNegativeButton("Cancel", null)
                create().show()
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            return
        }

        fragment.setLoadingVisible(true)
        // The chosen id is kept on the fragment as targetChapterId, and that stored value is what
        // loadChapter receives, along with 0 and false.
        fragment.targetChapterId = chapter.id
        fragment.viewModel.loadChapter(fragment.targetChapterId, 0, false)
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
    }
}
