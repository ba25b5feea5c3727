package cc

import com.elritix.data.network.model.AdsConfigsModel
import group.deny.ad.core.network.AdRewardModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The ad endpoints: the signed-in user's and the guest's ad slots, and the reward for a watched ad.
 */
interface AdApi {
    @GET("v1/ads.list_new")
    fun userConfig(@Query("book_id") bookId: Int): Single<AdsConfigsModel>

    @GET("v1/ads.unlogin_list_new")
    fun config(): Single<AdsConfigsModel>

    @GET("v1/ads.reward")
    fun getRewardResult(@Query("reward_id") rewardId: Int, @Query("type") type: Int): Single<AdRewardModel>
}
