/*
 * Keeps one instance of each ad-related component and builds them all in the constructor, which
 * runs property initializers and init blocks strictly in source order. The shared copy lives in
 * the companion's INSTANCE, so everything is built when the class is first initialized. The only
 * choice made while building is the deviceInfo implementation, picked from the running SDK level.
 * The two init blocks only construct an object and discard it, so whatever they do happens inside
 * those constructors at that exact point in the sequence.
 */
package app.ads.config

import android.os.Build

import androidx.fragment.app.s0_2

import adsupport.AdFormatter
import adsupport.AdNetwork
import adsupport.AdQueue
import adsupport.AdSettings
import adsupport.AdStorage
import adsupport.CommentEditBinding
import adsupport.ErrorAdapter
import adsupport.FunctionAdapter
import adsupport.MapAdapter
import adsupport.NougatFunctionAdapter
import adsupport.ReportViewModel

import timing.TimeProvider
import util.CollectionUtils

import com.google.android.gms.internal.ads.zzaun
import com.google.android.gms.internal.ads.zzawa
import com.google.android.gms.internal.ads.zzawp
import com.google.android.gms.internal.ads.zzbbo
import com.google.android.gms.internal.ads.zzbkz
import com.google.android.gms.internal.ads.zzbmk
import com.google.android.gms.internal.ads.zzbnp
import com.google.android.gms.internal.ads.zzbuj
import com.google.android.gms.internal.ads.zzbxt
import com.google.android.gms.internal.ads.zzbyx
import com.google.android.gms.internal.ads.zzcah
import com.google.android.gms.internal.ads.zzcao
import com.google.android.gms.internal.ads.zzcdb
import com.google.android.gms.internal.ads.zzcfi
import com.google.android.gms.internal.ads.zzebj

/**
 * AdComponents
 * 广告模块各组件的单例持有者，构造时依次创建全部组件。
 */
class AdComponents {

    @JvmField
    val overlayController: com.google.android.gms.ads.internal.overlay.a_2 =
        com.google.android.gms.ads.internal.overlay.a_2()

    @JvmField
    val gaController: CollectionUtils = CollectionUtils()

    @JvmField
    val adNetwork: AdNetwork = AdNetwork()

    @JvmField
    val adParser: zzcfi = zzcfi()

    /** 按系统版本选择对应实现 */
    @JvmField
    val deviceInfo: FunctionAdapter = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> ErrorAdapter()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> MapAdapter()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> ReportViewModel()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> NougatFunctionAdapter()
        else -> FunctionAdapter()
    }

    @JvmField
    val adUrlBuilder: zzaun = zzaun()

    @JvmField
    val adTracker: zzbyx = zzbyx()

    @JvmField
    val adFormatter: AdFormatter = AdFormatter()

    @JvmField
    val adCache: zzawa = zzawa()

    /**
     * This reuses the existing TimeProvider.INSTANCE instead of creating a new provider, so every
     * holder shares one time source.
     */
    @JvmField
    val timeProvider: TimeProvider = TimeProvider.INSTANCE

    @JvmField
    val adLogger: AdLogger = AdLogger()

    @JvmField
    val adConfig: zzbbo = zzbbo()

    @JvmField
    val adSettings: AdSettings = AdSettings()

    @JvmField
    val adEventBus: zzbuj = zzbuj()

    /**
     * This runs after adEventBus and before adTimer. Moving it changes when zzbkz's constructor
     * runs relative to the other fields.
     */
    init {
        // 只创建，不保留引用
        zzbkz()
    }

    @JvmField
    val adTimer: zzcah = zzcah()

    @JvmField
    val adMetrics: zzbmk = zzbmk()

    @JvmField
    val overlayFactory: com.google.android.gms.ads.internal.overlay.r_2 =
        com.google.android.gms.ads.internal.overlay.r_2()

    @JvmField
    val adStorage: AdStorage = AdStorage()

    @JvmField
    val adRequestHandler: kotlin.jvm.internal.n_2 = kotlin.jvm.internal.n_2()

    @JvmField
    val timeFormatter: s0_2 = s0_2()

    @JvmField
    val adCallbacks: zzbnp = zzbnp()

    @JvmField
    val adPreferences: CommentEditBinding = CommentEditBinding()

    @JvmField
    val adAnalytics: zzebj = zzebj()

    /**
     * This runs after adAnalytics and before adPermissions, following the same source-order rule
     * as the block above.
     */
    init {
        // 只创建，不保留引用
        zzawp()
    }

    @JvmField
    val adPermissions: zzbxt = zzbxt()

    @JvmField
    val adQueue: AdQueue = AdQueue()

    @JvmField
    val adSignals: zzcdb = zzcdb()

    @JvmField
    val experimentController: zzcao = zzcao()

    companion object {
        @JvmField
        val INSTANCE = AdComponents()
    }

}
