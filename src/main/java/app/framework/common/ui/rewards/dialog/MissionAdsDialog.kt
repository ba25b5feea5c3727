/*
 * Shows a fullscreen-themed dialog that lists the entries held in `ads` in a RecyclerView driven
 * by a MissionAdsController. The caller fills `ads` before the view is created, because
 * onViewCreated hands the list to the controller only once and later changes are not pushed.
 * Tapping an ad or the close button dismisses the dialog. The lifecycle overrides forward
 * visibility events to the Sensors Data tracking helper.
 */
package app.framework.common.ui.rewards.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdConfig as AdsGroup
import app.binding.MissionAdsDialogBinding
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MissionAdsDialog : DialogFragment() {
    /**
     * Public and mutable so the caller can add entries before showing the dialog; it is read only
     * once, in onViewCreated.
     */
    val ads = arrayListOf<AdsGroup>()
    private lateinit var mBinding: MissionAdsDialogBinding

    private lateinit var controller: MissionAdsController

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_AppCompat_Dialog_Loading_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so no container layout params apply; the window size is set
        // in onStart instead.
        val root = inflater.inflate(R.layout.mission_ads_dialog, null, false)
        mBinding = MissionAdsDialogBinding.bind(root)
        return mBinding.root
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onStart() {
        super.onStart()
        val widthPixels = requireContext().resources.displayMetrics.widthPixels
        // Width is 83% of the screen and height wraps the content; for example, on a 1080 px wide
        // display the window is (1080 * 0.83f).toInt() = 896 px. This runs in onStart because the
        // dialog window exists by then.
        dialog?.window?.setLayout((widthPixels * 0.83f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, so each view recreation builds a fresh controller, and the list is handed
        // to it again.
        controller = MissionAdsController()

        val layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = controller.adapter
            recyclerView.addItemDecoration(SpacingItemDecoration())
        }

        controller.setData(ads)
        controller.setAdClickedListener { dismiss() }
        mBinding.closeButton.setOnClickListener { dismiss() }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
