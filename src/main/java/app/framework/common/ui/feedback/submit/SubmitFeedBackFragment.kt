/*
 * Gathers a feedback's label, text and images and sends it through SubmitFeedBackViewModel. Its
 * resultSubject closes the activity with RESULT_OK on code 0, or shows the error. Two launchers
 * are registered in onCreate: one asks for the media permission and hands the answer to
 * PermissionResultCallback. The other picks an image whose Uri goes into SubmitFeedBackImgAdapter,
 * and onImagesChanged then updates the counter. The chosen label and the picked images are saved
 * in onSaveInstanceState and restored in onViewCreated.
 */
package app.framework.common.ui.feedback.submit

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SubmitFeedBackBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.payment.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import util.ToastUtil
import util.Errors

/**
 * Sends a feedback: a label (feedbackType = position + 1), the text and up to 4 images from the
 * album. A reply to an earlier feedback (arguments reply, feed_id, feed_type) carries its id as
 * the target and keeps its label.
 */
class SubmitFeedBackFragment : BaseFragment<SubmitFeedBackBinding>() {

    val mViewModel: SubmitFeedBackViewModel by lazy {
        ViewModelProvider(this, SubmitFeedBackViewModel.Factory())[SubmitFeedBackViewModel::class.java]
    }

    val mViewImgAdapter = SubmitFeedBackImgAdapter()

    val mLabelAdapter = LabelAdapter()

    /**
     * This is true only when the arguments carry reply = true; with no arguments at all it is a
     * new feedback.
     */
    val hasTargetId: Boolean
        get() = arguments?.getBoolean("reply", false) == true

    val targetId: Int
        get() = arguments?.getInt("feed_id", 0) ?: 0

    /**
     * The label number is one more than the label's list position. Restoring sets selectedPosition
     * to feedbackType - 1, so a type of 3 marks the third label.
     */
    var feedbackType: Int = 1

    /** Shown while a feedback is being sent (the submit click runs [PostFeedRunnable] off the main thread). */
    val mLoadingDialog by lazy { LoadingDialog(requireContext()).apply { message = getString(R.string.loading_message) } }

    /** The album needs the media permission of the running Android version. */
    val permissions: List<String> =
        listOf(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)

    lateinit var permissionLauncher: ActivityResultLauncher<String>

    private lateinit var albumLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered here because the Activity Result API requires registration
        // before the fragment is started.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this))
        // A cancelled pick returns null and changes nothing.
        albumLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                mViewImgAdapter.addImage(uri)
                onImagesChanged()
            }
        }
        // A reply keeps its feedback's type, defaulting to 1. The label row is hidden for replies
        // in onViewCreated, so the user cannot pick another label.
        if (hasTargetId) feedbackType = arguments?.getInt("feed_type", 1) ?: 1
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SubmitFeedBackBinding =
        SubmitFeedBackBinding.bind(inflater.inflate(R.layout.submit_feed_back, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener(EpoxyClickHandler(this@SubmitFeedBackFragment, 3))
            feedbackLabels.visibility = if (hasTargetId) View.GONE else View.VISIBLE
            feedbackLabels.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            feedbackLabels.adapter = mLabelAdapter
            mLabelAdapter.setNewData(resources.getStringArray(R.array.feedback_labels).toList())
            mLabelAdapter.setOnItemClickListener(MixedActionListener(this@SubmitFeedBackFragment, 0))
            // The grid has MAX columns, and the adapter drops the add cell once MAX images are in.
            // Images plus the add cell therefore never need more than one row.
            feedbackImages.layoutManager = GridLayoutManager(requireContext(), SubmitFeedBackImgAdapter.MAX)
            feedbackImages.adapter = mViewImgAdapter
            feedbackImages.addOnItemTouchListener(ImageItemClickListener(this@SubmitFeedBackFragment))
            mViewImgAdapter.setOnItemChildClickListener(MixedClickListener(this@SubmitFeedBackFragment, 0))
            feedbackSubmit.setOnClickListener(ClickDispatcher(this@SubmitFeedBackFragment, ClickDispatcher.ACTION_SUBMIT_FEEDBACK_REPLY))
        }
        // Made anew (the phone turned): the label and the images picked come back.
        savedInstanceState?.let { state ->
            feedbackType = state.getInt("feed_type", feedbackType)
            mLabelAdapter.selectedPosition = feedbackType - 1
            // Each image goes through addImage, so restoring four images removes the add cell
            // again.
            state.getParcelableArrayList<Uri>("images")?.forEach { mViewImgAdapter.addImage(it) }
        }
        // This runs on every view creation, so the counter reads 0 of 4 on a fresh screen or shows
        // the restored count.
        onImagesChanged()
        addDisposable(
            mViewModel.resultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
                mLoadingDialog.dismiss()
                // Code 0 means sent. Any other code shows the message Errors.errorMessage builds
                // from desc and code, and the screen stays open for another try.
                if (it.code == 0) {
                    ToastUtil.show(requireContext(), getString(R.string.feedback_sent))
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                } else {
                    ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it.desc, it.code))
                }
            }
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("feed_type", feedbackType)
        // Only ImageItems are saved, never the add cell. Uri is Parcelable, so the list fits in
        // the Bundle.
        outState.putParcelableArrayList("images", ArrayList(mViewImgAdapter.data.filterIsInstance<SubmitFeedBackImgAdapter.ImageItem>().map { it.uri }))
    }

    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED

    fun openAlbum() {
        albumLauncher.launch("image/*")
    }

    /** Shows how many of the 4 images are in. */
    fun onImagesChanged() {
        // Only ImageItems are counted, so the add cell is left out of the number.
        val count = mViewImgAdapter.data.count { it is SubmitFeedBackImgAdapter.ImageItem }
        binding.feedbackImageCount.text = getString(R.string.feedback_image_count, count, SubmitFeedBackImgAdapter.MAX)
    }

    /** The feedback labels; the selected one is marked. */
    class LabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feed_back_label) {
        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.item_feed_back_label, item)
            // adapterPosition is the row's place in the list. A change to selectedPosition shows
            // only after the rows are bound again.
            helper.getView<TextView>(R.id.item_feed_back_label).isSelected = helper.adapterPosition == selectedPosition
        }
    }
}
