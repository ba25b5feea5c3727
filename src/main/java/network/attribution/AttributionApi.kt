package network.attribution

import ad.t_2
import group.deny.attribution.core.network.model.NdlDataRespModel
import group.deny.attribution.core.network.request.NdlDataReqModel
import oe.a_2
import oe.o_2

/**
 * One call to the self-attribution route; the request model is its only parameter.
 */
interface AttributionApi {

    @o_2("/v1/selfAttribution.appReportData")
    fun fetchAttributionData(
        @a_2 request: NdlDataReqModel
    ): t_2<NdlDataRespModel>
}
