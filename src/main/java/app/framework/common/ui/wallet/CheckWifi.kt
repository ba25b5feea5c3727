package app.framework.common.ui.wallet

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import com.novelwolf.app.R
import util.ToastUtil

/**
 * Runs [action] (a screen that loads from the server) only while the device has a network;
 * without one it says so instead.
 */
fun Fragment.checkWifi(action: () -> Unit) {
    val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    if (manager.activeNetworkInfo?.isConnected == true) {
        action()
    } else {
        ToastUtil.show(requireContext(), getString(R.string.error_hint_text_network))
    }
}
