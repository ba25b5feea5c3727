package app.framework.common.ui.web

import android.net.Uri
import com.elritix.common.network.NetworkConfig

/**
 * Where the app's web pages are loaded from. The links in the code name outside hosts; every
 * http(s) page is loaded from [baseUrl] instead (by default the backend, the stand-in server on
 * this machine), keeping its path and query.
 */
object WebPages {

    /** The pages' server; null follows [NetworkConfig.baseUrl]. */
    @Volatile
    var baseUrl: String? = null

    fun resolve(url: String): String {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return url
        val base = Uri.parse(baseUrl ?: NetworkConfig.baseUrl)
        return uri.buildUpon().scheme(base.scheme).encodedAuthority(base.encodedAuthority).build().toString()
    }
}
