/*
 * Lets one Runnable class carry several deferred actions. Kind 0 recreates an Activity; kind 3
 * cancels a CoroutineWorker's job only once its future is cancelled; kinds outside 0 to 3 reset a
 * ReaderFragment's panels.
 */
package handlers

import android.app.Activity

import androidx.core.app.ActivityCompat
import androidx.work.CoroutineWorker

import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.viewModel

// Runs one of several actions on target, chosen by kind.
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> ActivityCompat.recreate(target as Activity)
      1 -> {
        target as androidx.room.s_2
        val list = emptyList<Any>()
        throw NullPointerException()
      }
      2 -> {
        target as androidx.room.u_2
        throw NullPointerException()
      }
      3 -> {
        target as CoroutineWorker
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        if (target.future.isCancelled) target.job.cancel(null)
      }
      else -> {
        target as ReaderFragment
        val binding = target.binding
        binding.readerSettingView.setMoreLayout(false)
        binding.readerBottomPanel.visibility = 0
        val addToLib = binding.readerAddToLibrary
        // 8 is View.GONE and 0 is View.VISIBLE: the add-to-library button hides when the book is
        // already in the library.
        addToLib.visibility = if (target.viewModel.inLibrary) 8 else 0
      }
    }
  }
}
