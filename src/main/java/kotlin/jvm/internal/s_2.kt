/*
 * Provides colour helpers built around fixed 3x3 tables and a white point: converting an L*
 * lightness to an ARGB colour, linearising one sRGB channel onto a 0..100 scale, and giving the
 * luminance for L* 50. The class also acts as a feature flag callback that, once enabled, sets and
 * triggers state on i3.a_2 under CrashShield protection. The companion functions keep no state and
 * are exposed as statics.
 */
package kotlin.jvm.internal

import androidx.core.graphics.ColorUtils
import app.crash.CrashShield
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.zznm

/**
 * 色彩转换（颜色矩阵及亮度换算），同时实现功能开关回调
 */
class s_2 : FeatureManager.Callback {

    /**
     * Does nothing for false or when CrashShield already reports i3.a_2; any Throwable from the
     * two steps goes to shieldCrash.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // 开启功能，异常交给崩溃保护处理
            if (!CrashShield.isShielded(i3.a_2::class.java)) {
                try {
                    i3.a_2.a = true
                    i3.a_2.d.a()
                } catch (e: Throwable) {
                    CrashShield.shieldCrash(i3.a_2::class.java, e)
                }
            }
        }
    }

    /**
     * Converts the zznm.zzi() result to Int and returns it boxed as Any.
     */
    fun zza(): Any {
        return zznm.zzi().toInt()
    }

    /**
     * instance and sharedInstance are two separately built s_2 objects.
     */
    companion object {
        /**
         * 默认单例
         */
        @JvmField
        val instance = s_2()

        /**
         * 默认单例
         */
        @JvmField
        val sharedInstance = s_2()

        @JvmField
        val forwardMatrix = arrayOf(
                floatArrayOf(0.401288f, 0.650173f, -0.051461f),
                floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
                floatArrayOf(-0.002079f, 0.048952f, 0.953127f))

        @JvmField
        val inverseMatrix = arrayOf(
                floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
                floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
                floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f))

        @JvmField
        val whitePoint = floatArrayOf(95.047f, 100f, 108.883f)

        @JvmField
        val xyzMatrix = arrayOf(
                floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
                floatArrayOf(0.2126f, 0.7152f, 0.0722f),
                floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f))

        /**
         * 将 L* 亮度转换为 ARGB 颜色
         */
        @JvmStatic
        fun labToArgb(lStar: Float): Int {
            var aStar = lStar
            val fy: Float
            val z: Float
            // Below 1 the result is opaque black (0xFF000000) and above 99 opaque white
            // (0xFFFFFFFF); only values in between are converted.
            return if (aStar < 1f) {
                -0x1000000
            } else if (aStar > 99f) {
                -0x1
            } else {
                // Example for L* 50: fy = 66/116 ≈ 0.569 and y = fy³ ≈ 0.1842 because 50 > 8. fx
                // is the same cube, so x and z are also 0.1842. Scaled by whitePoint this gives
                // XYZ ≈ (17.51, 18.42, 20.06) for ColorUtils.XYZToColor.
                fy = (aStar + 16f) / 116f
                val y = if (aStar > 8f) fy * fy * fy else aStar / 903.2963f
                val fx = fy * fy * fy
                val xValue = if (fx > 0.008856452f) fx else (fy * 116 - 16) / 903.2963f
                z = if (fx > 0.008856452f) fx else (fy * 116 - 16) / 903.2963f
                ColorUtils.XYZToColor((xValue * whitePoint[0]).toDouble(), (y * whitePoint[1]).toDouble(), (z * whitePoint[2]).toDouble())
            }
        }

        /**
         * 将 sRGB 颜色分量线性化（范围 0~100）
         */
        @JvmStatic
        fun toLinearLuminance(colorComponent: Int): Float {
            // Values at or below 0.04045 use the linear segment and larger ones the 2.4 power
            // curve; 255 maps to 100, 0 to 0, and 10 gives 0.0392 / 12.92 × 100 ≈ 0.30.
            val normalized = colorComponent / 255f
            return (if (normalized <= 0.04045f) normalized / 12.92f else Math.pow(
                    ((normalized + 0.055f) / 1.055f).toDouble(),
                    2.4000000953674316
            ).toFloat()) * 100f
        }

        /**
         * 获取中灰色
         */
        @JvmStatic
        fun midGrayLuminance(): Float {
            // Evaluates ((50 + 16) / 116)³ × 100 ≈ 18.42, the same cube that labToArgb uses for L*
            // 50.
            return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100f
        }

    }


}
