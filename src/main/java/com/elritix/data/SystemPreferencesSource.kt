/*
 * Backs the system preferences interface with a key-value cache for flags and settings and with
 * the network API for warnings, updates and app id reporting. Network calls pass through
 * resolveError and are then mapped to domain or wrapper types. The warn close time and the VIP
 * reward time keys end with the current user id, so each user has a separate value.
 */
package com.elritix.data

import androidx.activity.resolveError
import com.elritix.common.network.model.MessageModel
import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.network.model.AppVersionNewModel
import domain.ISystemPreferencesSource
import mapper.toDomain
import t7.toApiWrapper

class SystemPreferencesSource(
    val dataSources: CoreStore,
) : ISystemPreferencesSource {

    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    val sessionTimeout: Int = 30 * 60 * 1000

    override fun requestSystemWarn() =
        dataSources.network.api.getSystemWarn()
            .resolveError()
            .map { model: ActOperationModel -> model.toDomain() }

    override fun getSystemWarnCloseTime(): Long {
        // The key is suffixed with the current user's id, so the value read depends on who is
        // signed in when this is called.
        return dataSources.cache.getLong("system_warn_close_time:${dataSources.getUserId()}")
    }

    override fun checkUpdate() =
        dataSources.network.api.getAppVersionUpdate()
            .resolveError()
            .map { model: AppVersionNewModel -> model.toDomain() }

    override fun isFirstOpen(): Boolean {
        // Defaults to true, so a fresh install counts as a first open until markFirstOpenDone
        // stores false.
        return dataSources.cache.getBoolean("is_first_open", true)
    }

    override fun markFirstOpenDone() {
        dataSources.cache.setBoolean("is_first_open", false)
    }

    override fun markReadingModeGuideShown() {
        // The guide flags are written only as true. Their readers default to false, so a guide
        // counts as shown only after its mark call.
        dataSources.cache.setBoolean("show_reading_mode_guide", true)
    }

    override fun isReadingModeGuideShown(): Boolean {
        return dataSources.cache.getBoolean("show_reading_mode_guide", false)
    }

    override fun setFullScreen(fullScreen: Boolean) {
        dataSources.cache.setBoolean("reader_full_screen", fullScreen)
    }

    override fun markLibraryLongClickGuideShown() {
        dataSources.cache.setBoolean("show_library_long_click_guide", true)
    }

    override fun markLibraryDragGuideShown() {
        dataSources.cache.setBoolean("show_library_drag_guide", true)
    }

    override fun isLibraryLongClickGuideShown(): Boolean {
        return dataSources.cache.getBoolean("show_library_long_click_guide", false)
    }

    override fun isLibraryDragGuideShown(): Boolean {
        return dataSources.cache.getBoolean("show_library_drag_guide", false)
    }

    override fun getAbTestPosition(): String {
        // Returns "home" when no position has been stored.
        return dataSources.cache.getString("ab_test_position", "home")
    }

    override fun setAbTestPosition(value: String) {
        dataSources.cache.setString("ab_test_position", value)
    }

    override fun getDistinctId(): String {
        return dataSources.cache.getString("distinct_id", "")
    }

    override fun setDistinctId(value: String) {
        dataSources.cache.setString("distinct_id", value)
    }

    override fun isParagraphCommentsShown(): Boolean {
        // Defaults to true, so paragraph comments count as shown until they are explicitly turned
        // off.
        return dataSources.cache.getBoolean("show_paragraph_comments", true)
    }

    override fun setParagraphCommentsShown(shown: Boolean) {
        dataSources.cache.setBoolean("show_paragraph_comments", shown)
    }

    override fun setReaderTextFontType(index: Int) {
        // This cache's setInt and getInt take the value first and the key second.
        dataSources.cache.setInt(index, "reader_text_font_type")
    }

    override fun getReaderTextFontType(): Int {
        // Returns font type index 0 when none has been stored.
        return dataSources.cache.getInt(0, "reader_text_font_type")
    }

    override fun setSensorsChannel(value: String) {
        // A blank channel is ignored entirely. A non-blank one is stored and also clears the
        // first-update flag, so isFirstUpdateChannel returns false afterwards.
        if (value.isNotBlank()) {
            dataSources.cache.setBoolean("is_first_update_channel", false)
            dataSources.cache.setString("sensors_channel", value)
        }
    }

    override fun isRecommendDialogShown(): Boolean {
        // Defaults to true until hideRecommendDialog stores false.
        return dataSources.cache.getBoolean("show_recommend_dialog", true)
    }

    override fun hideRecommendDialog() {
        dataSources.cache.setBoolean("show_recommend_dialog", false)
    }

    override fun isFirstUpdateChannel(): Boolean =
        dataSources.cache.getBoolean("is_first_update_channel", true)

    override fun getPushNoticeTime(): Long =
        dataSources.cache.getLong("show_push_notice")

    override fun isMineGuideShown(): Boolean {
        return dataSources.cache.getBoolean("show_mine_guide", false)
    }

    fun bindAppId(
        userId: String?,
        distinctId: String,
        areaCode: String?
    ) =
        dataSources.network.api.reportAppId(userId ?: "", "", distinctId, areaCode ?: "")
            .resolveError()
            .map { model: MessageModel -> model.toApiWrapper() }

    /** When the signed-in user last got the VIP daily reward; 0 when never. */
    val lastGotVipDailyRewardsTime: Long
        get() = dataSources.cache.getLong("last_got_vip_rewards_time:${dataSources.getUserId()}")

    fun resetVipRewardsTime() {
        // Stores 0, which lastGotVipDailyRewardsTime reports as never rewarded, for the current
        // user only.
        dataSources.cache.setLong(0L, "last_got_vip_rewards_time:${dataSources.getUserId()}")
    }
}
