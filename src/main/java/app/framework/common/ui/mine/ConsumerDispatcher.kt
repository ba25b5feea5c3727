/*
 * Passes each value from an RxJava stream to the action function. kind selects a branch, but every
 * listed branch and the fallback for any other value invoke action with the received value
 * unchanged, so all kinds behave the same.
 */
package app.framework.common.ui.mine

import app.framework.common.ui.payment.PaymentFragment
import app.framework.common.ui.payment.dialog.PaymentDialogFragment
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import app.framework.common.ui.reader.end.EndFragment
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import io.reactivex.functions.Consumer

/**
 * 按 kind 分支, 每个分支都把收到的数据原样交给 action.
 */
class ConsumerDispatcher(@JvmField val kind: Int, @JvmField val action: (Any?) -> Unit) : Consumer<Any?> {

    /**
     * Called once per emitted item; data may be null and is handed over as is. Anything action
     * throws propagates out of accept to the RxJava caller.
     */
    override fun accept(data: Any?) {
        // Kind 24 with data x and an unlisted kind such as 99 both end in exactly one call,
        // action(x). A new kind needs its own branch only if it should behave differently.
        when (kind) {
            24 -> {
                action.invoke(data)
            }
            20 -> {
                val companion = WelvaNoFragment.Companion
                action.invoke(data)
            }
            6 -> {
                action.invoke(data)
            }
            22 -> {
                action.invoke(data)
            }
            13 -> {
                action.invoke(data)
            }
            15 -> {
                action.invoke(data)
            }
            17 -> {
                action.invoke(data)
            }
            7 -> {
                action.invoke(data)
            }
            2 -> {
                val flag = MineFragment.defaultFlag
                action.invoke(data)
            }
            3 -> {
                val flag = PaymentFragment.defaultFlag
                action.invoke(data)
            }
            8 -> {
                action.invoke(data)
            }
            19 -> {
                val companion = WelvaNoFragment.Companion
                action.invoke(data)
            }
            10 -> {
                val regex = CommentFloatFragment.regex
                action.invoke(data)
            }
            21 -> {
                action.invoke(data)
            }
            23 -> {
                val flag = SearchHintFragment.defaultFlag
                action.invoke(data)
            }
            1 -> {
                val flag = MineFragment.defaultFlag
                action.invoke(data)
            }
            12 -> {
                val flag = EndFragment.defaultFlag
                action.invoke(data)
            }
            27 -> {
                val flag = ChangeEmailFragment.defaultFlag
                action.invoke(data)
            }
            18 -> {
                val companion = WelvaNoFragment.Companion
                action.invoke(data)
            }
            11 -> {
                val regex = CommentsListDialog.regex
                action.invoke(data)
            }
            9 -> {
                val regex = CommentFloatFragment.regex
                action.invoke(data)
            }
            25 -> {
                val flag = SettingsFragment.defaultFlag
                action.invoke(data)
            }
            16 -> {
                action.invoke(data)
            }
            5 -> {
                val flag = PaymentDialogFragment.defaultFlag
                action.invoke(data)
            }
            4 -> {
                action.invoke(data)
            }
            14 -> {
                action.invoke(data)
            }
            28 -> {
                action.invoke(data)
            }
            26 -> {
                action.invoke(data)
            }
            else -> action.invoke(data)
        }
    }
}
