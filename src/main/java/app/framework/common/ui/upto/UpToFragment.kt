/*
 * Base fragment that scopes an up-to view model to itself and turns that model's subject emissions
 * into calls to the abstract change hooks. The model is built from the usable payment platforms
 * and the mode passed to the constructor. Subscriptions start in onAttach and go into the base
 * class's disposables. While the view exists, a local broadcast receiver asks the model to
 * refresh. Values arrive on the main thread, and hooks fire only when a value actually changes.
 */
package app.framework.common.ui.upto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseBindingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import payment.PaymentPlatforms
import com.google.android.gms.common.GoogleApiAvailability

@Suppress("PrivatePropertyName")
abstract class UpToFragment<VB : ViewBinding>(private val UP_TO_MODE: Int) : BaseBindingFragment<VB>() {
    /**
     * Lets the system recreate subclasses without arguments; mode 3 is then handed to the model
     * factory.
     */
    constructor() : this(3)

    private val _platforms: List<String> by lazy {
        // Needs a context, so the first read must happen after the fragment is attached.
        val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext())
        val list = PaymentPlatforms.ALL.toMutableList()
        // googleplay is dropped unless it is the only platform or the availability check returns 0
        if (list.size != 1 && availability != 0) {
            list.remove("googleplay")
        }
        list
    }

    private val loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            mUpToViewModel.refresh()
        }
    }

    /**
     * Retained per fragment owner, so the platforms and mode given to the factory only matter when
     * the model is first created.
     */
    private val mUpToViewModel: UpToViewModel by lazy {
        ViewModelProvider(
            this,
            UpToViewModel.Factory(_platforms, UP_TO_MODE)
        )[UpToViewModel::class.java]
    }

    /** The value's model, for screens that refresh it (e.g. on resume). */
    protected val upToViewModel: UpToViewModel
        get() = mUpToViewModel

    /**
     * Both start at 0, and each assignment goes through an observer delegate that calls the
     * matching hook on change.
     */
    private var mUpToValue: Int by UpToValueObserver(this)

    private var mDownloadValue: Int by DownloadValueObserver(this)

    abstract fun onUpToValueChanged(upToValue: Int)

    abstract fun onDownloadValueChanged()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The subjects replay their latest value, so a newly attached fragment receives the
        // current values at once; only the progress half of each download pair is kept.
        disposables.addAll(
            mUpToViewModel.upToSubject.hide().observeOn(AndroidSchedulers.mainThread())
                .subscribe { mUpToValue = it },
            mUpToViewModel.downloadSubject.hide().observeOn(AndroidSchedulers.mainThread())
                .subscribe { mDownloadValue = it.second }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the registration in onViewCreated, so each view lifetime holds exactly one
        // registration.
        LocalBroadcastManager.getInstance(requireContext().applicationContext)
            .unregisterReceiver(loginReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalBroadcastManager.getInstance(requireContext().applicationContext)
            .registerReceiver(loginReceiver, IntentFilter("elritix.intent.action.USER_LOGIN"))
    }

    /**
     * Returns the last delivered value, or 0 before any arrives.
     */
    fun getUpToValue() = mUpToValue
}
