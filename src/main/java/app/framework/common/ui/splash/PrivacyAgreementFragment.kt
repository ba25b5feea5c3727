/*
 * Shows the privacy agreement text with Agree and Disagree buttons, and tells the analytics screen
 * tracker its name is privacy_agreement. Agreeing stores consent in the activity-scoped
 * MainViewModel, then hands the click to ClickDispatcher. Disagreeing finishes the hosting
 * activity. The description is built from an HTML string resource whose links open a page through
 * ExternalWebActivity. Back presses pop the parent back stack rather than running the activity's
 * default back handling.
 */
package app.framework.common.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.main.MainViewModel
import app.framework.common.ui.settings.ClickDispatcher
import app.framework.common.ui.web.ExternalWebActivity
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import group.deny.app.util.HtmlTextParser
import org.json.JSONObject
import databinding.PrivacyAgreementBinding
import com.novelwolf.app.R

class PrivacyAgreementFragment() : Fragment(), ScreenAutoTracker {

    /**
     * Scoped to the activity, so the consent flag set here lands on the same instance that
     * anything else gets from the activity's ViewModelProvider.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), MainViewModel.Factory()).get(MainViewModel::class.java)
    }

    private var binding: PrivacyAgreementBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_privacy_agreement, container, false)
        binding = PrivacyAgreementBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not kept after destruction; binding is usable only
        // between onCreateView and this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The resource string is parsed before build is called below, and clicks on its links
        // reach this listener.
        val htmlTextParser = HtmlTextParser(requireContext().resources.getString(R.string.splash_privacy_desc)).apply {
            parse()
            listener = object : HtmlTextParser.OnLinkClickListener {
                override fun onLinkClick(url: String) {
                    ExternalWebActivity.NavigationLauncher.launch(requireContext(), "https://h5.example/v1/h5/common/privacyAgreement.html")
                }
            }
        }
        // LinkMovementMethod is what lets the clickable spans in the text receive taps.
        binding!!.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvPrivacy.text = htmlTextParser.build(
            requireContext(),
            0
        )
        binding!!.btnAgree.setOnClickListener {
            // Consent is recorded before the agreement closes through ClickDispatcher 3 (the user
            // centre, the ad conversion report, the install referrer, then the main screen).
            viewModel.setHasAgreePrivacy(true)
            ClickDispatcher(this, 3).onClick(it)
        }
        binding!!.btnDisagree.setOnClickListener {
            // Declining closes the whole activity, not just this fragment, and stores nothing in
            // the view model.
            requireActivity().finish()
        }
    }

    override fun getScreenUrl() = "privacy_agreement"

    /**
     * The dollar sign is escaped so Kotlin does not read it as a template, which makes the key the
     * literal text $title.
     */
    override fun getTrackProperties(): JSONObject? = JSONObject().apply {
        put("\$title", "privacy_agreement")
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
