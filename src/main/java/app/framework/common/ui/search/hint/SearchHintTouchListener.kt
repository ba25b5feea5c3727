/*
 * Hides the soft keyboard whenever a touch on the attached view ends, without taking the event
 * away from the view's normal handling.
 */
package app.framework.common.ui.search.hint

import android.view.MotionEvent
import android.view.View
import app.framework.common.ui.search.SearchActivity

class SearchHintTouchListener(private val fragment: SearchHintFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // requireActivity throws if the fragment is not attached.
            val activity = fragment.requireActivity()
            // Only a SearchActivity host offers hideKeyboard; any other host is left alone.
            if (activity is SearchActivity) {
                activity.hideKeyboard()
            }
        }
        // Returning false leaves the event unconsumed, so scrolling and clicks still work.
        return false
    }
}
