/*
 * Fetches attribution data from the attribution API and reads or clears a string stored under
 * "ndpId" in the default MMKV store. getNdlData builds one request with the platform set to
 * "Android" and passes the API's single through resolveError. Its result is mapped into an
 * AttributionData. The two ndpId methods share only that key and need no call order.
 */
package group.deny.attribution.core.repository

import androidx.activity.resolveError
import group.deny.attribution.core.AttributionProvider
import group.deny.attribution.core.AttributionServices
import com.tencent.mmkv.MMKV
import group.deny.attribution.core.network.model.NdlDataRespModel
import group.deny.attribution.core.network.request.NdlDataReqModel
import io.reactivex.internal.operators.single.SingleMap
import network.attribution.AttributionApi
import network.attribution.AttributionData

class AttributionDataRepository(
    val provider: AttributionProvider
) {

    fun getNdlData(
        platformAppId: Int,
        sourceAppId: Int,
        appsflyerId: String,
        packageName: String,
        versionName: String
    ): SingleMap<NdlDataRespModel, AttributionData> {
        // The cast fails with a ClassCastException if serviceProvider is not an AttributionServices or its b is
        // not an AttributionApi.
        val api = (provider.serviceProvider as AttributionServices).b as AttributionApi
        // SingleMap runs this mapping on each successful response once the returned single is
        // subscribed. It copies appstoreId, pid and invitationCode from the response's data into
        // an AttributionData.
        return SingleMap(
            (
                api.fetchAttributionData(
                    NdlDataReqModel(
                        appsflyerId,
                        "Android",
                        platformAppId,
                        sourceAppId,
                        packageName,
                        versionName
                    )
                )
            ).resolveError()
        ) { AttributionData(it.data.appstoreId, it.data.pid, it.data.invitationCode) }
    }

    fun getNdpId(): String? {
        // The null default makes this return null when nothing is stored under "ndpId", for
        // example after clearNdpId.
        return MMKV.defaultMMKV().decodeString("ndpId", null)
    }

    fun clearNdpId() {
        MMKV.defaultMMKV().remove("ndpId")
    }
}
