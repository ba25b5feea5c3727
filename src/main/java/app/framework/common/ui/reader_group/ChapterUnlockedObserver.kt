package app.framework.common.ui.reader_group

import group.deny.app.analytics.AnalyticsTracker
import kotlin.Function1
import reader.VolumeChapterItem

/**
 * 章节解锁观察者
 *
 * 当章节解锁时，发送分析事件
 */
internal object ChapterUnlockedObserver : Function1<VolumeChapterItem, Unit> {
  /**
   * isVipChapter is true only for a chapter with chargeType 1 whose previous chapter is missing or
   * has chargeType 0. For example, a charged chapter that follows another charged chapter gives
   * false. The chapter id is sent as a string.
   */
  override fun invoke(it: VolumeChapterItem) {
    // 书籍ID
    val bookId = it.bookId

    // 章节信息
    val chapterId = it.chapter

    // chargeType为1，且 previous 为空或其 chargeType 为0
    val isVipChapter = chapterId.chargeType == 1 &&
      (chapterId.previous == null || chapterId.previous?.chargeType == 0)

    // freeTime为空
    val isFreeTime = chapterId.freeTime == null

    // 章节ID，上报时转为字符串
    val chapterIdInt = chapterId.id

    // 使用itemId作为标签上报
    val itemId = it.itemId


    // 发送分析事件
    AnalyticsTracker.trackChapter(bookId, isVipChapter, isFreeTime, chapterId.title, chapterIdInt.toString(), itemId)
  }
}
