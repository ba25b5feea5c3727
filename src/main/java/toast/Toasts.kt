package toast

import android.content.Context
import util.ToastUtil

/** A short toast of [message] (the app's ToastUtil). */
fun Context.toastShort(message: String?) = ToastUtil.show(this, message)
