/*
 * Shows a share sheet pinned to the bottom of the screen that reads a title, description, image
 * URL and link from its arguments and offers two ways to share. The Facebook route shows
 * ShareLoadingDialog, loads the image as a bitmap with Glide and passes it to ShareImageTarget,
 * which closes both dialogs and opens the Facebook share dialog. The other route closes the sheet
 * and sends plain text through the system chooser. Arguments are read lazily, so their values are
 * fixed at first access.
 */
package app.framework.common.ui.share

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.novelwolf.app.R
import app.binding.ShareDialogBinding

class ShareDialogFragment() : DialogFragment() {
    private var binding: ShareDialogBinding? = null

    /**
     * Shared with ShareImageTarget, which dismisses it when the image load ends. It is created
     * lazily from the fragment's context, so it must first be used after attach.
     */
    internal val loadingDialog by lazy {
        ShareLoadingDialog(requireContext())
    }

    val title by lazy {
        this.arguments?.getString("title") ?: ""
    }
    val desc by lazy {
        this.arguments?.getString("des")
    }
    val imgUrl by lazy {
        this.arguments?.getString("img_url")
    }
    val link by lazy {
        this.arguments?.getString("link") ?: ""
    }

    /**
     * The sheet closes only through its buttons, because back presses and outside touches are both
     * turned off.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(requireContext(), R.style.Theme_AppCompat_Dialog_Loading_Fullscreen).apply {
        this@ShareDialogFragment.isCancelable = false
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_share_layout, container, false)
        binding = ShareDialogBinding.bind(view)
        return binding!!.rootLayout
    }

    /**
     * Dismissed here so the loading dialog does not stay on screen after the sheet's view is gone
     * while an image load is still pending.
     */
    override fun onDestroyView() {
        loadingDialog.dismiss()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists: the window takes full width and content
        // height and sits on the bottom edge.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnFb.setOnClickListener {
            shareToFacebook()
        }
        binding!!.btnOthers.setOnClickListener {
            dismiss()
            shareToOthers()
        }
        binding!!.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    //分享到FB：先加载封面图，再以图片形式分享
    private fun shareToFacebook() {
        loadingDialog.show()
        Glide.with(this@ShareDialogFragment)
            .asBitmap()
            .load(imgUrl)
            .into(ShareImageTarget(this@ShareDialogFragment))
    }

    //分享到其他方式
    private fun shareToOthers() {
        // With title A, a null desc and link L, the text is A, four newlines, then L, because
        // orEmpty turns the missing description into an empty middle part.
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(
            Intent.EXTRA_TEXT,
            "$title\n\n${desc.orEmpty()}\n\n$link"
        )
        startActivity(Intent.createChooser(share, "share"))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
