/*
 * Acts as the process-wide service locator. inject() runs once to fill the shared NetworkConfig
 * with device, locale and operator details. It then builds every store from one
 * NetworkClientBuilder, starts the ad libraries and resolves the user's locale. The getters after
 * that wrap those stores in repositories and read the signed-in user from the core store. Any
 * getter that reads a store before inject() has run throws, because the stores are lateinit.
 */
package app.framework.common.injection

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import datasource.DataSources
import datasource.ExtraStore
import datasource.PreferenceStore
import datasource.UserActionSources
import com.google.android.gms.ads.MobileAds
import com.elritix.data.comment.CommentStore
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.AccountDataRepository
import com.elritix.data.ActDataRepository
import com.elritix.data.AuthDataRepository
import com.elritix.data.BenefitsDataRepository
import com.elritix.data.BookDataRepository
import com.elritix.data.BookReportDataRepository
import com.elritix.data.BookShelfRepository
import com.elritix.data.CoreStore
import com.elritix.data.IssueReportDataRepository
import com.elritix.data.ProfileDataRepository
import com.elritix.data.PurchaseDataRepository
import com.elritix.data.RankDataRepository
import com.elritix.data.RecommendDataRepository
import com.elritix.data.StoreDataRepository
import com.elritix.data.SystemPreferencesSource
import com.elritix.data.UserDataRepository
import com.elritix.data.VipDataRepository
import com.elritix.data.comment.CommentDataRepository
import com.elritix.data.searchcache.CacheClient
import com.elritix.data.search.SearchDataRepository
import com.elritix.data.useraction.UserActionDialogDataRepository
import group.deny.ad.core.AdsDependencies
import group.deny.ad.manager.AdmobManager
import group.deny.app.util.LocaleUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import oc.AppInstallInfo
import app.bookstore.model.User
import app.framework.common.ui.mine.UserCenterRepository
import app.framework.common.ui.reader_group.BookReaderViewModel
import com.elritix.data.network.ApiService
import java.net.URLEncoder
import java.util.Locale
import java.util.TimeZone

object RepositoryProvider {
  /**
   * Becomes true at the start of inject(), so every later call returns without rebuilding stores.
   */
  var initialized = false
  lateinit var store: CoreStore
  lateinit var searchStore: DataSources
  lateinit var userActionStore: UserActionSources
  lateinit var commentStore: CommentStore
  lateinit var preferenceStore: PreferenceStore
  lateinit var extraStore: ExtraStore
  /**
   * Stays Locale.US until inject() replaces it with the resolved user locale.
   */
  var userLocale: Locale = Locale.US

  init {
    // Runs once, on first access to the object, before any member is used.
    LocaleUtil.initialize()
  }

  /**
   * Each getter builds a new repository on every call over the shared store. Callers get no cached
   * instance.
   */
  fun getAccountRepository() = AccountDataRepository(store)

  fun getBookshelfRepository() = BookShelfRepository(store)

  fun getAuthRepository() = AuthDataRepository(store)

  fun getBenefitsRepository() = BenefitsDataRepository(store)

  fun getBookRepository() = BookDataRepository(store)

  fun getProfileRepository() = ProfileDataRepository(store)

  fun getPreferenceRepository() = PurchaseDataRepository(store)

  fun getStoreRepository() = StoreDataRepository(store)

  fun getRecommendRepository() = RecommendDataRepository(store)

  fun getReaderRepository() = getRecommendRepository()

  fun getCommentRepository() = CommentDataRepository(commentStore)

  fun getIssueReportRepository() = IssueReportDataRepository(store)

  fun getBookReportRepository() = BookReportDataRepository(store)

  fun getVipRepository() = VipDataRepository(store)

  fun getLibraryRepository() = PurchaseDataRepository(store)

  fun getSearchRepository() = SearchDataRepository(searchStore)

  fun getActivityRepository() = ActDataRepository(store)

  fun getChapterRepository() = getActivityRepository()

  fun getUserRepository() = UserDataRepository(store)

  fun getRankingRepository() = SystemPreferencesSource(store)

  fun getRankRepository() = RankDataRepository(store)

  fun getUserActionRepository() = UserActionDialogDataRepository(userActionStore)

  fun getUserId() = store.getUserId()

  /** The store's user id each time another account (0 once signed out) is saved from now on, on the main thread. */
  fun userChanges(): Flowable<Int> = (store.userFlow() as Flowable<*>).map { it as Int }
    .startWith(getUserId()).distinctUntilChanged().skip(1).observeOn(AndroidSchedulers.mainThread())

  /**
   * Treats any id of 0 or below as signed out.
   */
  fun isLoggedIn() = getUserId() > 0

  /**
   * Requires a signed-in user whose vipStatus is exactly 2. A null current user yields false.
   */
  fun isVip() = isLoggedIn() && getCurrentUser()?.vipStatus == 2

  fun getCurrentUser(): User? = store.user

  fun getLanguageTag(): String {
    // the legacy "in" code for Indonesian is sent as "id"
    if (userLocale.language == "in") {
      val tag = userLocale.toLanguageTag()
      val index = tag.indexOf("in")
      // Rewrites only the first "in" in the tag. Example: "in-ID" becomes "id-ID". Other languages
      // come straight from toLanguageTag().
      return if (index >= 0) tag.replaceRange(index, index + 2, "id") else tag
    }
    return userLocale.toLanguageTag()
  }

  fun setDeviceId(deviceId: String) {
    // the store must already be set up
    store.let {
      NetworkConfig.installId = deviceId
    }
  }

  fun inject(context: Context) {
    if (initialized) return
    initialized = true
    // The device model is URL-encoded, so spaces or symbols in it cannot break the header value.
    val ua = "NovelWolf/Android ${URLEncoder.encode(Build.MODEL, "utf-8")}"
    val installId = AppInstallInfo.getInstallId(context)
    val lang = getLanguageTag()
    val tz = TimeZone.getDefault().id
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // locale of the device system, not of the app
    val sysLang = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      true -> Resources.getSystem().configuration.locales.get(0).toLanguageTag()
      else -> Resources.getSystem().configuration.locale.toLanguageTag()
    }
    // Five fields, each followed by a semicolon, with roaming as 1 or 0. Example: a roaming device
    // gives "...;1;en-US;". Empty operator or country values simply leave empty fields.
    val mnoInfo = "${tm.simOperator};${tm.networkCountryIso};${tm.simCountryIso};" +
      "${if (tm.isNetworkRoaming) 1 else 0};${sysLang};"
    // If the package lookup fails, the trace is printed and appVersion keeps whatever value it
    // already held.
    try {
      val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
      NetworkConfig.appVersion = info.versionName
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }

    // These values are assigned before the builder and stores below are created.
    NetworkConfig.userAgent = ua
    NetworkConfig.installId = installId
    NetworkConfig.language = lang
    NetworkConfig.timeZoneId = tz
    NetworkConfig.operatorInfo = mnoInfo

    val builder = NetworkClientBuilder()
    // The core store must exist before the next three lines, which copy its network and user id
    // into shared statics.
    store = CoreStore(context, builder)
    UserCenterRepository.network = store.network
    BookReaderViewModel.network = store.network
    NetworkConfig.userId = store.getUserId().toString()

    commentStore = CommentStore(context, builder)
    userActionStore = UserActionSources(context, builder)
    builder.create(ApiService::class.java)

    CacheClient(context)
    searchStore = DataSources(context, builder)

    preferenceStore = PreferenceStore(context, builder)
    extraStore = ExtraStore(context, builder)

    NetworkConfig.channel = AppInstallInfo.CHANNEL
    AdmobManager.initialize(AdsDependencies(context, builder).also {
      // After a reward, the core store's pending balance refresh is cancelled.
      it.rewardCallback = { store.cancelBalanceRefresh() }
    })
    AdmobManager.debugMode = false
    // Each distinct user value from the store is forwarded to the ad manager's observer.
    store.userFlow().toObservable().distinctUntilChanged().subscribe(AdmobManager.userObserver)

    MobileAds.initialize(context)

    store.cache.getUserLanguage().let {
      // An empty cached language resolves with null. Otherwise the cached tag is parsed first. The
      // result is written back under "system:lang", and its section id is stored too.
      userLocale = if (it.isEmpty()) LocaleUtil.resolve(null) else LocaleUtil.resolve(Locale.forLanguageTag(it))

      store.cache.putString("system:lang", userLocale.toLanguageTag())
      val sectionId = LocaleUtil.getSectionId(userLocale)
      store.cache.putInt(sectionId, "section")
      NetworkConfig.language = userLocale.toLanguageTag()
      // Changing the JVM default locale is attempted, but an exception here is ignored so that
      // startup goes on.
      try {
        Locale.setDefault(userLocale)
      } catch (exception: Exception) {
      }
    }
  }
}
