/*
 * Runs the profile screen from two sources: the user stream, which fills the nickname, id and
 * avatar, and the view model's subjects. Nickname edits go through nicknameSubject to the view
 * model. A picked image is copied to a cache file and bound through the view model while the
 * loading dialog shows. Every update result dismisses that dialog, then either confirms or rolls
 * back and shows a toast. The avatar and logout results are handed to shared click dispatchers on
 * the main thread.
 */
package app.framework.common.ui.profile

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.comment.ActionDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.payment.LoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import databinding.ProfileFragmentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import util.Errors
import util.ToastUtil

/**
 * The signed-in user's profile: avatar (picked from the gallery and uploaded), nickname (edited
 * from the toolbar menu), reading preference and logout.
 */
class ProfileFragment : BaseFragment<ProfileFragmentBinding>() {

    /**
     * Scoped to this fragment and built by its Factory.
     */
    val mViewModel by viewModels<ProfileViewModel> { ProfileViewModel.Factory() }

    /**
     * Lazy, so it is built with the fragment's context only when first shown or dismissed.
     */
    val mLoadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * One permission, chosen by API level: READ_MEDIA_IMAGES from 33 on, otherwise
     * READ_EXTERNAL_STORAGE. Every check and request below uses its first entry.
     */
    val permissions: List<String> =
        listOf(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this))

    /**
     * The picker gives null when the user backs out, and then nothing is uploaded.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { uploadAvatar(it) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileFragmentBinding {
        return ProfileFragmentBinding.bind(inflater.inflate(R.layout.fragment_profile, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The clicks run in the shared dispatchers (SwitchClickListener 11, ActionDispatcher 0 for
        // the menu and the uploaded avatar, TypedClickListener 12, BookDetailMultiClickListener 12,
        // EpoxyClickHandler 11, ActivityCenterClickListener 18).
        mBinding.toolbar.setNavigationOnClickListener(SwitchClickListener(this, 11))
        mBinding.toolbar.inflateMenu(R.menu.profile_menu)
        mBinding.toolbar.setOnMenuItemClickListener(ActionDispatcher(this, 0))
        mBinding.avatar.setOnClickListener(TypedClickListener(this, 12))
        mBinding.nicknameClear.setOnClickListener(BookDetailMultiClickListener(this, 12))
        mBinding.logout.setOnClickListener(EpoxyClickHandler(this, 11))
        mBinding.readingPreference.setOnClickListener(ActivityCenterClickListener(this, 18))

        // The error consumer is empty, so a failing user stream ends without a crash.
        disposables.add(
            RepositoryProvider.getUserRepository().rxUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    mBinding.nickname.setText(user.nick)
                    mBinding.nickname.hint = user.nick
                    // The numeric id is turned into a string for the format.
                    mBinding.userId.text = getString(R.string.profile_user_id, user.id.toString())
                    // Tied to the fragment's lifecycle; a null or failing avatar URL shows the
                    // default icon.
                    Glide.with(this).load(user.avatar)
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_user_default).error(R.drawable.ic_user_default))
                        .into(mBinding.avatar)
                }, { })
        )
        // Each nickname emitted is passed to the view model on the thread it arrives on.
        disposables.add(mViewModel.nicknameSubject.subscribe { mViewModel.observerUpdateNick(it) })
        disposables.add(
            mViewModel.updateState.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    mLoadingDialog.dismiss()
                    when (state) {
                        is ProfileUpdateState.Success -> handleEvent(this)
                        is ProfileUpdateState.Error -> {
                            // The name not saved gives way to the saved one, which the hint holds.
                            mBinding.nickname.setText(mBinding.nickname.hint)
                            ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), state.desc, state.code))
                        }
                    }
                }
        )
        disposables.add(mViewModel.onAvatarBound.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(ActionDispatcher(this, 0)))
        disposables.add(mViewModel.logOutSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(TaggedActionHandler(this, 0)))
    }

    fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED

    fun onPermissionGranted() = pickImage()

    /** True when the user refused once and may still be asked again. */
    fun shouldRequestPermission(): Boolean = shouldShowRequestPermissionRationale(permissions[0])

    fun requestPermission() = permissionLauncher.launch(permissions[0])

    fun pickImage() = imagePicker.launch("image/*")

    /**
     * Copies the picked content into cacheDir/avatar.jpg, overwriting any earlier copy; use closes
     * both streams. A null input stream returns before the view model hears of the file. Otherwise
     * the file is published, the dialog shown and the bind started, in that order.
     */
    private fun uploadAvatar(uri: Uri) {
        val file = File(requireContext().cacheDir, "avatar.jpg")
        requireContext().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return
        mViewModel.avatarFile.onNext(file)
        mLoadingDialog.show()
        mViewModel.bindAvatar(file)
    }

    companion object {
        /** The logout button. */
        fun onViewClicked(fragment: ProfileFragment, v: View) {
            // Only the logout view acts; other ids are ignored.
            if (v.id == R.id.profile_logout) {
                fragment.mLoadingDialog.show()
                fragment.mViewModel.logOut()
            }
        }

        /** After a saved nickname: the user is fetched again so every screen shows it. */
        fun handleEvent(fragment: ProfileFragment) {
            ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.nickname_update_success))
            // Fetches the user again, and the user stream above then repaints the fields.
            fragment.mViewModel.updateUserInfo()
        }
    }
}
