/*
 * Retrofit interface that POSTs an NdlDataReqModel as the request body and emits the
 * NdlDataRespModel reply as an RxJava Single.
 */
package network.attribution

import io.reactivex.Single
import group.deny.attribution.core.network.model.NdlDataRespModel
import group.deny.attribution.core.network.request.NdlDataReqModel
import retrofit2.http.Body
import retrofit2.http.POST

interface AttributionApi {

    @POST("/v1/selfAttribution.appReportData")
    fun fetchAttributionData(
        @Body request: NdlDataReqModel
    ): Single<NdlDataRespModel>
}
