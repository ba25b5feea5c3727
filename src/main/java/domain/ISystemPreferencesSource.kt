package domain

import com.elritix.domain.model.ActOperation
import entities.AppVersionNew
import io.reactivex.Single

/**
 * The app's local preferences (first open, guides, A/B position, distinct id, reader font,
 * channel...) and the system requests: the warning notice and the update check.
 */
interface ISystemPreferencesSource {
    fun requestSystemWarn(): Single<ActOperation>
    fun getSystemWarnCloseTime(): Long
    fun checkUpdate(): Single<AppVersionNew>
    fun isFirstOpen(): Boolean
    fun markFirstOpenDone()
    fun markReadingModeGuideShown()
    fun isReadingModeGuideShown(): Boolean
    fun setFullScreen(fullScreen: Boolean)
    fun markLibraryLongClickGuideShown()
    fun markLibraryDragGuideShown()
    fun isLibraryLongClickGuideShown(): Boolean
    fun isLibraryDragGuideShown(): Boolean
    fun getAbTestPosition(): String
    fun setAbTestPosition(value: String)
    fun getDistinctId(): String
    fun setDistinctId(value: String)
    fun isParagraphCommentsShown(): Boolean
    fun setParagraphCommentsShown(shown: Boolean)
    fun setReaderTextFontType(index: Int)
    fun getReaderTextFontType(): Int
    fun setSensorsChannel(value: String)
    fun isRecommendDialogShown(): Boolean
    fun hideRecommendDialog()
    fun isFirstUpdateChannel(): Boolean
    fun getPushNoticeTime(): Long
    fun isMineGuideShown(): Boolean
}
