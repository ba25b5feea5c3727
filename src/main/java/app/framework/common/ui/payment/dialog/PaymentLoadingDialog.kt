/*
 * Shows a transparent loading dialog at the bottom of the screen during payment. The back key can
 * dismiss it, but taps outside cannot.
 */
package app.framework.common.ui.payment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.novelwolf.app.R

/**
 * 支付加载弹框
 */
class PaymentLoadingDialog(context: Context) :
    Dialog(context, R.style.Theme_AppCompat_Dialog_Loading_Transparent) {

    init {
        // 可以点击back取消
        setCancelable(true)
        // 触摸外部不可取消
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_loading_bottom)
        // The window may be null, and then gravity is skipped. Otherwise the layout sits at the
        // bottom of the screen.
        window?.run {
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart, so it runs each time the dialog is shown.
        window?.apply {
            // window背景设置为透明
            setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
