/*
 * Shows a centered rating dialog and attaches click listeners to its rate, later and close buttons
 * once the view exists. createBinding inflates R.layout.dialog_rating and wraps it in
 * DialogRatingBinding, and onViewCreated casts the stored binding back to that type, so the two
 * must stay in step. onStart sizes the window each time the dialog starts, after the dialog
 * exists. The static onRateClick runs the rate action, dismisses the dialog and then records the
 * click for analytics.
 */
package app.framework.common.ui.mine

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import androidx.viewbinding.ViewBinding
import app.binding.DialogRatingBinding

class AppStoreDialog : BaseDialogFragment<ViewBinding>() {

  /**
   * Uses a plain Dialog built with the fullscreen loading theme instead of the default dialog.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
    Dialog(requireContext(), R.style.Theme_AppCompat_Dialog_Loading_Fullscreen)

  override fun initView() {
  }

  override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding = DialogRatingBinding.bind(
    inflater.inflate(R.layout.dialog_rating, group, false)
  )

  override fun onStart() {
    super.onStart()
    val window = dialog?.window
    if (window != null) {
      // Width is 80% of the screen width, truncated: a 1080 px screen gives 864 px. -2 is
      // ViewGroup.LayoutParams.WRAP_CONTENT and 17 is Gravity.CENTER.
      val width = (resources.displayMetrics.widthPixels * 0.8f).toInt()
      val height = -2
      window.setLayout(width, height)
      window.setGravity(17)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The binding must already exist here, since binding!! throws otherwise, and the cast fails if
    // createBinding ever returns another binding type. The later and close buttons get the same
    // listener kind, 9.
    super.onViewCreated(view, savedInstanceState)
    (binding!! as DialogRatingBinding).rateButton.setOnClickListener(TypedClickListener(this, 11))
    (binding!! as DialogRatingBinding).laterButton.setOnClickListener(
      BookDetailMultiClickListener(this, 9)
    )
    (binding!! as DialogRatingBinding).closeButton.setOnClickListener(
      BookDetailMultiClickListener(
        this,
        9
      )
    )
  }

  companion object {
    const val defaultFlag = 0

    @JvmStatic
    fun onRateClick(appStoreDialog: AppStoreDialog, view: View) {
      // The rate action runs before dismiss, and the click is tracked last with the view that was
      // tapped.
      AppStoreRateAction(appStoreDialog).run()
      appStoreDialog.dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
  }
}
