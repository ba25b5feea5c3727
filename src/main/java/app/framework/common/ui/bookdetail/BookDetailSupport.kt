package app.framework.common.ui.bookdetail

import app.bookstore.model.PagedResult
import app.bookstore.model.ShareInfo
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** The link the share chooser sends. */
val ShareInfo.url: String get() = link

/** A recommended book at [position] was shown on [page]. */
fun SensorsAnalyticsViewModel.bookExposure(page: String, position: Int) {
  SensorsDataAPI.sharedInstance()?.track("book_exposure", JSONObject().put("page", page).put("position", position))
}

/** A recommended book at [position] was shown in full on [page], among [involveNum] items. */
fun SensorsAnalyticsViewModel.bookFullExposure(page: String, position: Int, involveNum: Int) {
  SensorsDataAPI.sharedInstance()?.track("book_full_exposure",
      JSONObject().put("page", page).put("position", position).put("involve_num", involveNum))
}

/** A page's comments, as the detail page reads them. */
val <T> PagedResult<T>.data: List<T> get() = list
