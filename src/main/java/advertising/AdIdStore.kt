package advertising

import androidx.core.content.edit
import preference.AppPreferences

/** The advertising id last reported to the server (ReportADIDWorker), kept across starts. */
object AdIdStore {

    val lastAdId: String
        get() = AppPreferences.mPreferences.getString("last_ad_id", "").orEmpty()

    fun updateAdId(adId: String) {
        AppPreferences.mPreferences.edit { putString("last_ad_id", adId) }
    }
}
