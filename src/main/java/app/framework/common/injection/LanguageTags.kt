package app.framework.common.injection

import com.elritix.common.network.NetworkConfig
import group.deny.app.util.LocaleUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Makes [tag] the app's language: kept for later runs (as inject reads it back), sent with every
 * request, and told to the server for a signed-in user (a failed report keeps the local choice).
 */
suspend fun RepositoryProvider.updateLanguageTag(tag: String) = withContext(Dispatchers.IO) {
    userLocale = LocaleUtil.resolve(Locale.forLanguageTag(tag))
    store.cache.putString("system:lang", userLocale.toLanguageTag())
    store.cache.putInt(LocaleUtil.getSectionId(userLocale), "section")
    NetworkConfig.language = userLocale.toLanguageTag()
    Locale.setDefault(userLocale)
    if (isLoggedIn()) {
        runCatching { store.network.api.setUserLang(getLanguageTag()).blockingGet() }
    }
}
