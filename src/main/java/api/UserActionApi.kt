package api

import com.elritix.data.useraction.network.model.ActionDialogModel
import com.elritix.data.useraction.network.model.PageConfigResponseModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's user-action dialog calls. */
interface UserActionApi {
    /** The dialogs of one page position, keyed by the moment they show on (enter, exit...). */
    @GET("v1/popup.user_action")
    fun getData(@Query("pop_position") popPosition: String): Single<Map<String, ActionDialogModel>>

    /** The dialogs of every page. */
    @GET("v1/popup.user_action_config")
    fun getUserActionDialogData(): Single<PageConfigResponseModel>
}
