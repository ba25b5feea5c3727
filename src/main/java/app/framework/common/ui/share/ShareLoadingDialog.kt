/*
 * Small loading dialog shown while the Facebook share image loads, using the same loading theme as
 * the share sheet.
 */
package app.framework.common.ui.share

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.novelwolf.app.R

internal class ShareLoadingDialog(context: Context) :
    Dialog(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dia_share_loading)
    }

    override fun onStart() {
        super.onStart()
        // Width is 57% of the screen: on a display 1080 pixels wide, 615.6 truncates to 615
        // pixels.
        val width = context.resources.displayMetrics.widthPixels * 0.57f
        window?.setLayout(width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
