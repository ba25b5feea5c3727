package app.framework.common.ui.profile

import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.novelwolf.app.R
import group.deny.app.util.AppStoreUtil
import util.DensityUtil
import util.ToastUtil

// The profile screen's menu and uploaded-avatar clicks as ActionDispatcher 0 holds them; that
// dispatcher stays out of the build.

/** The edit item: an empty title means view mode, so a tap edits; otherwise a tap saves. */
internal fun ProfileFragment.onMenuItemClick(item: MenuItem): Boolean {
    if (item.itemId != R.id.profile_edit) return true
    val binding = mBinding
    if (item.title.isNullOrEmpty()) {
        item.icon = null
        item.title = getString(R.string.nickname_page_act)
        binding.nicknameEditIcon.visibility = View.GONE
        binding.nickname.isEnabled = true
        binding.nickname.setPadding(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(10), 0)
        binding.nicknameLayout.setBackgroundResource(R.drawable.bg_profile_edit_mode)
        binding.nicknameTip.visibility = View.VISIBLE
        binding.nickname.setSelection(binding.nickname.length())
        binding.nickname.requestFocus()
        AppStoreUtil.setKeyboardVisible(binding.nickname, true)
    } else {
        val hint = binding.nickname.hint.toString().trim()
        val name = binding.nickname.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtil.show(context, getString(R.string.nickname_input_hint))
            return true
        }
        binding.nickname.isEnabled = false
        binding.nickname.setPadding(0, 0, 0, 0)
        binding.nicknameLayout.background = null
        binding.nicknameTip.visibility = View.GONE
        // Only a changed name is sent.
        if (hint != name) {
            mViewModel.nicknameSubject.onNext(name)
        }
        binding.nicknameEditIcon.visibility = View.VISIBLE
        item.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_profile_edit)
        item.title = ""
    }
    return true
}

/** The avatar upload finished: the picked image shows. */
internal fun ProfileFragment.onAvatarUploaded() {
    ToastUtil.show(context, getString(R.string.user_info_page_upload_complete))
    Glide.with(this).asDrawable().load(mViewModel.avatarFile.value).into(mBinding.avatar)
    mLoadingDialog.dismiss()
}
