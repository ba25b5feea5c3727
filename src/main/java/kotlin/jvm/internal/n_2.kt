/*
 * Bundles unrelated helpers: pass-through or no-op implementations of several callback interfaces
 * (lifecycle listener registration, SQLite helper factory, feature flag callback, resource
 * transcoder), CardView corner and padding updates, byte-range checks, app signature hashing and
 * error text lookup. The interface overrides keep no state of their own. updateRadius writes the
 * radius and the two CardView flags into the background drawable and always ends by calling
 * updatePadding, so padding is recomputed after every radius update. The companion functions are
 * stateless and exposed as statics for Java callers.
 */
package kotlin.jvm.internal

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import androidx.cardview.widget.CardView
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.crash.CrashShield
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.google.android.play.core.assetpacks.h0_2
import com.novelwolf.app.R
import okio.ByteString
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 通用工具方法，同时为多个回调接口提供默认实现
 **/
open class n_2 : SupportSQLiteOpenHelper.Factory, Lifecycle, FeatureManager.Callback, ResourceTranscoder<Any, Any> {

    /**
     * Calls onStart on the new listener at once and keeps no reference to it, so removeListener
     * here has nothing to undo.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    fun b(text: String?) {

    }

    fun e(name: String?, value: String?): String? {
        return null
    }

    fun stop() {

    }

    override fun removeListener(listener: LifecycleListener) {

    }

    /**
     * Builds a fresh h0_2 on every call; nothing is cached.
     */
    fun zza(): Any {
        return h0_2()
    }

    /**
     * Identity transcode: returns the same resource object and ignores the options.
     */
    override fun transcode(
        resource: Resource<Any>,
        options: Options
    ): Resource<Any>? {
        return resource
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The framework helper takes the configuration's context, name, callback and flags.
        return FrameworkSQLiteOpenHelperFactory().create(configuration)
    }

    /**
     * Acts only on true; false does nothing. The inner catch swallows any Exception from getting
     * the executor or queueing the task, while other Throwables reach the outer catch and are
     * recorded with CrashShield for ModelManager.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // 开启模型管理：在线程池中执行任务，异常交给崩溃保护处理
            if (!CrashShield.isShielded(ModelManager::class.java)) {
                try {
                    try {
                        FacebookSdk.getExecutor().execute { ModelManager.enable() }
                    } catch (e: Exception) {
                    }
                } catch (e: Throwable) {
                    CrashShield.shieldCrash(ModelManager::class.java, e)
                }
            }
        }
    }

    /**
     * 更新卡片圆角
     */
    open fun updateRadius(cardViewState: n.a_2, radius: Float) {
        val impl = cardViewState
        val backgroundDrawable = impl.a as n.b_2
        val useCompatPadding = impl.`this$0`.useCompatPadding
        val preventCornerOverlap = impl.`this$0`.preventCornerOverlap
        // Only when the radius or either CardView flag differs from what the drawable holds are
        // fields e, f and g rewritten and the drawable invalidated; repeated calls with the same
        // values skip the redraw.
        if (radius != backgroundDrawable.e || backgroundDrawable.f != useCompatPadding || backgroundDrawable.g != preventCornerOverlap) {
            backgroundDrawable.e = radius
            backgroundDrawable.f = useCompatPadding
            backgroundDrawable.g = preventCornerOverlap
            backgroundDrawable.c(null)
            backgroundDrawable.invalidateSelf()
        }
        // Runs on every call, even when nothing changed, because the padding depends on the same
        // radius and flags.
        updatePadding(cardViewState)

    }

    /**
     * 根据圆角和阴影大小更新卡片内边距
     */
    open fun updatePadding(cardViewState: n.a_2) {
        val impl = cardViewState
        // With compat padding off, all four padding values are zero whatever the radius or shadow
        // size.
        if (!impl.`this$0`.useCompatPadding) {
            impl.a(0, 0, 0, 0)
            return
        }
        val backgroundDrawable = impl.a as n.b_2
        val radius = backgroundDrawable.e
        val maxShadowSize = backgroundDrawable.a
        val cardView = impl.`this$0`
        // When corner overlap is prevented, the horizontal inset is the shadow size plus the
        // radius scaled by (1 - n.c_2.a); otherwise it is the shadow size alone.
        val horizontalPadding = if (cardView.preventCornerOverlap) {
            ((1.0 - n.c_2.a) * radius + maxShadowSize).toFloat()
        } else {
            maxShadowSize
        }
        val verticalPadding = n.c_2.a(
            maxShadowSize,
            radius,
            cardView.preventCornerOverlap
        ).toDouble()
        // Both insets are rounded up, so 4.2 becomes 5 and the padding is never smaller than the
        // computed size; the horizontal value goes in the first and third arguments, the vertical
        // one in the second and fourth.
        val horizontalOffset = Math.ceil(horizontalPadding.toDouble()).toInt()
        val verticalOffset = Math.ceil(verticalPadding).toInt()
        impl.a(horizontalOffset, verticalOffset, horizontalOffset, verticalOffset)
    }

    /**
     * 未实现，调用时抛出空指针异常
     */
    open fun setupShape(width: Float, height: Float, radius: com.google.android.material.shape.ShapePath) {
        throw NullPointerException()
    }

    /**
     * instance, sharedInstance and defaultInstance are each built separately, so they are three
     * distinct n_2 objects, not one shared object.
     */
    companion object {
        /**
         * 默认单例
         */
        @JvmField
        val instance = n_2()

        /**
         * 默认单例
         */
        @JvmField
        val sharedInstance = n_2()

        @JvmField
        val conditionFalse = com.facebook.share.a_2("CONDITION_FALSE", 2)

        /**
         * 默认单例
         */
        @JvmField
        val defaultInstance = n_2()

        /**
         * 判断缓冲区指定范围内的字节是否相等
         */
        @JvmStatic
        fun regionMatches(
            thisBytes: ByteArray,
            thisOffset: Int,
            otherBytes: ByteArray,
            otherOffset: Int,
            byteCount: Int
        ): Boolean {
            // Compares byteCount bytes pairwise from thisOffset and otherOffset and returns false
            // at the first mismatch; a byteCount of zero or less returns true. Example: [1,2,3]
            // from offset 1 against [2,3] from offset 0 with count 2 returns true.
            var j = otherOffset
            if (byteCount > 0) {
                var i = 0

                while (true) {
                    if (thisBytes[i + thisOffset] != otherBytes[j + i].toByte())
                        return false
                    if (++i >= byteCount)
                        break
                }
            }

            return true
        }

        /**
         * 检查偏移量和计数是否超出了 数组大小
         */
        @JvmStatic
        fun checkOffsetAndCount(arrayLength: Long, offset: Long, byteCount: Long) {
            // Kotlin's infix or binds tighter than <, so the first test is (offset or byteCount) <
            // 0, which holds exactly when either is negative. Comparing arrayLength - offset with
            // byteCount avoids overflowing offset + byteCount. Example: size 6, offset 2, count 5
            // leaves only 4 bytes, so it throws.
            if (offset or byteCount < 0 || offset > arrayLength || arrayLength - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$offset byteCount=$byteCount")
            }
        }

        /**
         * 获取ByteString的大小。如果传入的值为-1234567890，则返回ByteString的大小；否则返回给定的值。
         */
        @JvmStatic
        fun ByteString.resolveSize(value: Int): Int {
            // Any other value, negatives included, passes through unchanged, so resolveSize(5)
            // returns 5 whatever the size.
            return if (value == -1234567890) size else value
        }

        /**
         * 获取应用程序的签名摘要
         */
        @JvmStatic
        fun signatureDigest(mContext: Context): String {
            // Package lookup or algorithm failures are swallowed and leave the result as an empty
            // string.
            var signatureDigest = ""
            try {
                val info = mContext.packageManager.getPackageInfo(
                    mContext.packageName,
                    PackageManager.GET_SIGNATURES
                )
                val signatures = info.signatures
                val builder = StringBuilder()
                // One digest object is reused: digest() returns the hash and resets it, so each
                // signature's SHA-1 is computed on its own and does not include earlier
                // signatures.
                val digest = MessageDigest.getInstance("SHA1")
                for (i in signatures.indices) {
                    digest.update(signatures[i].toByteArray())
                    builder.append(Base64.encodeToString(digest.digest(), Base64.DEFAULT))
                    builder.append(":")
                }
                // Drops the trailing colon; with no signatures the builder stays empty and the
                // result is an empty string.
                if (builder.length > 0) {
                    builder.setLength(builder.length - 1)
                }
                signatureDigest = builder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: NoSuchAlgorithmException) {
            }
            return signatureDigest
        }

        /**
         * 获取对应的错误信息
         */
        @JvmStatic
        fun errorMessage(context: Context, errorMsg: String, intCode: Int): String {
            var value = errorMsg
            // Only codes -1 and -2 are mapped to localized strings; any other code returns
            // errorMsg as given.
            when (intCode) {
                -1 -> value = context.getString(R.string.error_hint_text_network)
                -2 -> value = context.getString(R.string.error_hint_text_common)

            }
            return value
        }

    }

}
