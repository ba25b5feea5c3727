/*
 * Routes callbacks from several listener interfaces to one host object held untyped in target,
 * choosing the host's type by kind or by which interface was called. Each callback casts target to
 * the host it expects, so an instance must be built with a target that matches the interface it is
 * registered for; a mismatch throws ClassCastException when the callback fires. accept and
 * onMenuItemClick branch on kind: 0 for the profile avatar upload, and 2, 3 and other values for
 * menu handling. The other callbacks assume one host type whatever kind is. Non-zero kinds in
 * accept, and the apply method, treat target as a Kotlin function and forward their arguments to
 * it.
 */
package app.framework.common.ui.comment

import android.content.Intent
import util.DensityUtil
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.framework.common.ui.feedback.detail.FeedBackDetailActivity
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.payment.PaymentFragment
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.hint.SearchHintFragment

import events.EventHub as RxBus

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.TopicsSubscriber
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import app.binding.LoginEmailBinding
import databinding.ProfileFragmentBinding


import group.deny.app.analytics.AnalyticsHolder as AppEventTracker
import group.deny.app.analytics.AnalyticsTracker as SensorsAnalytics
import group.deny.app.util.AppStoreUtil as KeyboardUtils

import java.io.File

import org.json.JSONObject

import util.ToastUtil

import elritix.io.component.widget.FlowLayout

/**
 * Unchecked casts of target to function types are allowed here; at runtime such a cast checks only
 * the function's arity, not its parameter types.
 */
@Suppress("Unchecked_Cast")
class ActionDispatcher(val target: Any, val kind: Int) : BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, Toolbar.OnMenuItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
    Consumer<Any>,
    FlowLayout.OnChildClickListener, OnSuccessListener<TopicsSubscriber>, Function3<Any, Any, Any, Any> {

    /**
     * Kind 0 marks the end of a profile avatar upload: the emitted value t is ignored, and the
     * image comes from the view model instead.
     */
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val that = target as ProfileFragment
                ToastUtil.show(that.context, that.getString(R.string.user_info_page_upload_complete))
                // Precondition: avatarFile must already hold the uploaded File, because its value
                // is cast without a null check.
                Glide.with(that).asDrawable().load(that.mViewModel.avatarFile.value as File)
                    .into((that.binding as ProfileFragmentBinding).avatar)
                // The loading dialog is dismissed only after the new image request has been queued
                // into the avatar view.
                that.mLoadingDialog.dismiss()
                // The update is reported twice: once as a named event to the event logger and once
                // through the typed analytics call.
                AppEventTracker.mFbLogger.logEvent("profile_update_avatar")
                AppEventTracker.mAnalytics.profileUpdateAvatar()
                return
            }
            else -> {
                // Any other kind treats target as a one-argument function and passes the emitted
                // item through; the function's result is discarded.
                val that = target as (Any) -> Any?
                that.invoke(t)
                return
            }
        }
    }

    /**
     * Forwards the three values to target as a three-argument function; the result is cast to
     * non-null Any, so a function that returns null throws here.
     */
    override fun apply(p01: Any, p11: Any, p21: Any): Any {
        return (target as (Any?, Any?, Any?) -> Any?).invoke(p01, p11, p21) as Any
    }

    /**
     * position indexes mHotKeywords directly, so the flow layout's children must be in the same
     * order as that list.
     */
    override fun onChildClick(parent: FlowLayout, view: View, position: Int) {
        val that = target as SearchHintFragment
        val name = that.mHotKeywords[position]
        // Posts a HistoryEvent carrying the keyword on the event bus, then tracks the click with
        // the keyword and its zero-based index.
        RxBus.get().post(SearchActivity.HistoryEvent.EVENT.setKeyword(name))
        val properties = JSONObject()
        properties.put("keyword", name)
        properties.put("index", position)
        SensorsAnalytics.sensorsApi?.track("trending_keyword_click", properties)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Hands the click to a static handler on CommentFloatFragment, passing the host in
        // explicitly.
        CommentFloatFragment.onCommentItemChildClick(target as CommentFloatFragment, adapter, view, position)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val that = target as UserFeedBackFragment
        // The adapter's Long item id is narrowed with toInt, which keeps its low 32 bits, and is
        // sent to the detail screen as the feed_id extra.
        val feedId = that.mAdapter.getItemId(position).toInt()
        val context = that.requireContext()
        val intent = Intent(context, FeedBackDetailActivity::class.java)
            .putExtra("feed_id", feedId)
        context.startActivity(intent)
    }

    override fun onLoadMoreRequested() {
        val that = target as CommentFragment
        // Load-more only asks the view model for the next batch; paging state such as offset lives
        // in the view model.
        that.mViewModel.fetchComments()
    }

    /**
     * Every branch returns true, so the click counts as consumed, and reports it through the
     * auto-track helper whether or not the item id matched.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            2 -> {
                val that = target as LoginEmailFragment
                // Skip hides the keyboard for the email field, pops the top entry off the
                // activity's back stack, then calls skipListener if one is set.
                if (item.itemId == R.id.login_skip) {
                    KeyboardUtils.setKeyboardVisible((that.binding as LoginEmailBinding).editEmail, false)
                    that.requireActivity().supportFragmentManager.popBackStack()
                    val onSkip = that.skipListener
                    if (onSkip != null) {
                        onSkip.invoke()
                    }
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item)
                return true
            }
            3 -> {
                val that = target as PaymentFragment
                // The flag on the host is set before restorePurchases starts, so any code that
                // reads restoreRequested during the restore sees true.
                if (item.itemId == R.id.gp_menu_restore) {
                    that.restoreRequested = true
                    that.viewModel.restorePurchases()
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item)
                return true
            }
            else -> {
                val that = target as ProfileFragment
                // The item's title works as the mode flag. A null or empty title means view mode,
                // and a tap enters edit mode. A non-empty title means edit mode, and a tap saves.
                if (item.itemId == R.id.profile_edit) {
                    val title = item.title
                    if (title == null || title.isEmpty()) {
                        item.icon = null
                        // Entering edit mode replaces the icon with a text action, enables the
                        // field with padding, shows the tip, puts the cursor at the end and opens
                        // the keyboard.
                        item.title = that.getString(R.string.nickname_page_act)
                        (that.binding as ProfileFragmentBinding).nicknameEditIcon.visibility = View.GONE
                        (that.binding as ProfileFragmentBinding).nickname.isEnabled = true
                        (that.binding as ProfileFragmentBinding).nickname.setPadding(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(10), 0)
                        (that.binding as ProfileFragmentBinding).nicknameLayout.setBackgroundResource(R.drawable.bg_profile_edit_mode)
                        (that.binding as ProfileFragmentBinding).nicknameTip.visibility = View.VISIBLE
                        (that.binding as ProfileFragmentBinding).nickname.setSelection((that.binding as ProfileFragmentBinding).nickname.length())
                        (that.binding as ProfileFragmentBinding).nickname.requestFocus()
                        KeyboardUtils.setKeyboardVisible((that.binding as ProfileFragmentBinding).nickname, true)
                    } else {
                        // Both the hint and the input are trimmed before they are compared, so a
                        // whitespace-only change counts as unchanged. For example, hint "Ann" with
                        // input " Ann " sends nothing.
                        val hint = (that.binding as ProfileFragmentBinding).nickname.hint.toString().trim()
                        val name = (that.binding as ProfileFragmentBinding).nickname.text.toString()
                            .trim()
                        // On empty input the title stays set, so edit mode stays on and the next
                        // tap tries to save again.
                        if (name.isEmpty()) {
                            ToastUtil.show(that.context, that.getString(R.string.nickname_input_hint))
                            SensorsDataAutoTrackHelper.trackMenuItem(item)
                            return true
                        }
                        (that.binding as ProfileFragmentBinding).nickname.isEnabled = false
                        (that.binding as ProfileFragmentBinding).nickname.setPadding(0, 0, 0, 0)
                        (that.binding as ProfileFragmentBinding).nicknameLayout.background = null
                        (that.binding as ProfileFragmentBinding).nicknameTip.visibility = View.GONE
                        // Only a name that differs from the hint is emitted to nicknameSubject;
                        // the field leaves edit mode in either case.
                        if (hint != name) {
                            that.mViewModel.nicknameSubject.onNext(name)
                        }
                        (that.binding as ProfileFragmentBinding).nicknameEditIcon.visibility = View.VISIBLE
                        item.icon = ContextCompat.getDrawable(that.requireContext(), R.drawable.ic_profile_edit)
                        // Clearing the title puts the item back in view mode for the title check
                        // on the next tap.
                        item.title = ""
                    }
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item)
                return true
            }
        }
    }

    /**
     * Starts topic syncing on the subscriber only when target's auto-init is enabled; otherwise
     * the success result is ignored.
     */
    override fun onSuccess(p0: TopicsSubscriber) {
        val that = target as FirebaseMessaging
        val enabled = that.isAutoInitEnabled()
        if (enabled) {
            p0.startTopicsSyncIfNecessary()
        }
    }
}
