package util

import android.content.Context

/** Shows [message] briefly; nothing without a context or a message. */
fun showToast(context: Context?, message: String?) = ToastUtil.show(context, message)
