/*
 * Opens the terms of service page in the external web screen when a link in parsed HTML text is
 * clicked.
 */
package app.framework.common.ui.login

import app.framework.common.ui.web.ExternalWebActivity
import group.deny.app.util.HtmlTextParser

class TermsLinkClickListener(val fragment: LoginFragment) :
    HtmlTextParser.OnLinkClickListener {

    /**
     * The clicked url is ignored, so every link opens TERMS_URL.
     */
    override fun onLinkClick(url: String) {
        ExternalWebActivity.NavigationLauncher
            .launch(fragment.requireContext(), TERMS_URL)
    }

    companion object {
        private const val TERMS_URL = "https://h5.webapp.example/v1/h5/common/termsService.html"
    }
}
