/*
 * Maps an error to a pair of the current time in milliseconds and a digest of the device id, a
 * fixed salt and that time; the error itself is not read.
 */
package app.framework.common.ui.profile

import io.reactivex.functions.Function

import tools.AppUtils

import util.DeviceUtils

class TimestampSignFunction(
        private val fragment: ProfileFragment
) : Function<Throwable, Pair<Long, String>> {

    override fun apply(t: Throwable): Pair<Long, String> {

        val ctx = fragment.requireContext().applicationContext
        val did = DeviceUtils.getDeviceId(ctx)
        val time = System.currentTimeMillis()
        val salt = "SIGN_SALT_PLACEHOLDER"
        val sign = AppUtils.digest("$did$salt$time")

        return Pair(time, sign)
    }
}
