package group.deny.attribution.core.repository

import androidx.activity.u_2
import androidx.appcompat.widget.f_2
import c5.CommentEditBinding
import com.tencent.mmkv.MMKV
import group.deny.attribution.core.network.model.NdlDataRespModel
import group.deny.attribution.core.network.request.NdlDataReqModel
import io.reactivex.internal.operators.single.k_2
import network.attribution.AttributionApi
import network.attribution.AttributionData

class AttributionDataRepository(
    val provider: CommentEditBinding
) {

    fun getNdlData(
        platformAppId: Int,
        sourceAppId: Int,
        appsflyerId: String,
        packageName: String,
        versionName: String
    ): k_2<NdlDataRespModel, AttributionData> {
        // The cast fails with a ClassCastException if serviceProvider is not an f_2 or its b is
        // not an AttributionApi.
        val api = (provider.serviceProvider as f_2).b as AttributionApi
        // The platform is always sent as "Android", and only appstoreId, pid and invitationCode
        // are kept from the response.
        return k_2(
            u_2.b(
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
            )
        ) { AttributionData(it.data.appstoreId, it.data.pid, it.data.invitationCode) }
    }

    /**
     * null is the fallback, so callers must handle an id that was never stored or was cleared.
     */
    fun getNdpId(): String? {
        return MMKV.g().f("ndpId", null)
    }

    fun clearNdpId() {
        MMKV.g().remove("ndpId")
    }
}
