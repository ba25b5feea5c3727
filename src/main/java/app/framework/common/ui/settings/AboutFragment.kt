/*
 * Shows the About screen. The binding is inflated from about_frag. Once the view exists, the
 * toolbar, terms and privacy rows get click listeners from shared classes, each given this
 * fragment and a number. The version row is filled from the installed package's versionName.
 * SettingsFragment opens this screen over itself with a back-stack entry.
 */
package app.framework.common.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AboutFragBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher as EpoxyClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import com.novelwolf.app.R

/** About: the app's version, with its terms of service and privacy policy. */
class AboutFragment : BaseFragment<AboutFragBinding>() {

    /**
     * Inflated with attachToRoot false; the fragment framework adds the returned view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AboutFragBinding =
        AboutFragBinding.bind(inflater.inflate(R.layout.about_frag, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener(EpoxyClickHandler(this@AboutFragment, 20))
            val context = requireContext()
            // getPackageInfo is asked for this app's own package with flags 0; its versionName is
            // put into the settings_version format string.
            aboutVersion.text = getString(
                R.string.settings_version,
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            )
            aboutTerms.setOnClickListener(ClickActionListener(this@AboutFragment, 27))
            aboutPrivacy.setOnClickListener(EpoxyClickDispatcher(this@AboutFragment, EpoxyClickDispatcher.ACTION_ABOUT_TERMS_OF_USE))
        }
    }
}
