/*
 * Turns raw touch gestures on a ReaderView into reader actions. A tap clears a text selection,
 * opens the end ad, opens a paragraph comment, opens the menu or turns the page by screen zone,
 * and a long press selects text. A scroll drags the page, and a fling either completes the drag or
 * animates it back. onDown resets dragX/dragY and touchState, onScroll picks a direction under
 * mask 112 and moves pageOffsetX/Y, and onFling reads those offsets. Tap and long-press points are
 * shifted into page-local space by the same padding, title and header offsets.
 */
package com.welvano.app.view

import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import animation.ContinuousLayout
import kotlin.math.min
import page.PageContent

/**
 * Holds no state of its own; every handler reads and writes fields of readerView.
 */
class ReaderGestureListener(val readerView: ReaderView) : GestureHelper.GestureListener {

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val view = readerView
        // A tap while a selection is active (selectionIndex >= 0) only clears it and redraws, so
        // it never also turns the page.
        if (view.currentPageView != null && view.currentPageView!!.selectionIndex >= 0) {
            view.currentPageView!!.selectionIndex = -1
            readerView.refreshPage()
            return true
        }

        if (view.currentPageView == null || view.onEndAdClickListener == null) {
        } else {
            val pageView = view.currentPageView!!
            val x = e.x.toInt()
            val y = e.y.toInt()
            val adArea = pageView.endAdDrawable
            // The ad only takes the tap while it is visible and its integer bounds contain the
            // point.
            val isClickOnAd = pageView.isEndAdVisible && adArea?.bounds()?.contains(x, y) == true
            if (isClickOnAd) {
                val listener = view.onEndAdClickListener
                if (listener != null) {
                    listener()
                }
                return true
            }
        }

        if (view.currentPageView != null) {
            val pageView = view.currentPageView!!
            val x = e.x
            val l = view.mLayout
            val localX = x - l.paddings.start()
            // Same transform onLongPress uses: the top padding is subtracted twice, then the title
            // height and the header padding.
            val localY = e.y - l.paddings.top() * 2 - l.title.height() - l.paddings.header()
            // Hit test against the comment icon drawn at the end of the tapped paragraph
            var hitParagraphComment = false
            if (pageView.commentEnabled) {
                val content = pageView.page.content
                if (content is PageContent.Text) {
                    // Lines are searched by vertical extent, so the lines must be ordered top to
                    // bottom. A localY inside a line's top..bottom returns its index, and a tap in
                    // a gap between lines gives a negative result and no hit.
                    val lineIndex = content.lines.binarySearch { line ->
                        when {
                            line.bottom < localY -> -1
                            line.top > localY -> 1
                            else -> 0
                        }
                    }
                    if (lineIndex >= 0) {
                        val line = content.lines[lineIndex]
                        if (line.isParagraphEnd) {
                            // Icon rects are keyed by paragraph index and are present only for
                            // icons that were laid out; RectF allows the float tap point to be
                            // tested.
                            val rect: Rect? = pageView.commentIconRects[line.paragraphIndex]
                            if (rect != null && RectF(rect).contains(localX, localY)) {
                                pageView.commentClickIndex = line.paragraphIndex
                                hitParagraphComment = true
                            }
                        }
                    }
                }
            }
            if (hitParagraphComment) {
                val paragraphIndex = view.currentPageView!!.clickedCommentParagraphIndex
                // The click is reported with the page's chapter id and the paragraph's text, and
                // the tap is consumed.
                view.actionListener!!.onParagraphCommentClick(
                    view.currentPageView!!.currentPageItem.chapterId,
                    paragraphIndex,
                    view.currentPageView!!.textOfParagraph
                )
                view.refreshPage()
                return true
            }
        }

        // The menu area is tested before the null check on currentPageView, so the menu still
        // opens when no page is shown.
        if (view.menuRect!!.contains(e.x.toInt(), e.y.toInt())) {
            val bdDialogListener = view.menuClickListener
            if (bdDialogListener != null) {
                bdDialogListener.onClick()
            }
            return true
        }

        if (view.currentPageView == null) {
            return true
        }

        // Next-page zone: the right quarter, or the bottom quarter of everything right of the left
        // quarter. For example, with 1080x1920 this is x >= 810, or x >= 270 with y >= 1440. It is
        // checked first, so it wins where it overlaps the previous-page zone.
        if (e.x >= view.viewWidth * 3 / 4f || (e.x >= view.viewWidth / 4f && e.y >= view.viewHeight * 3 / 4f)) {
            if (view.touchState and 1792 != 256) {
                if (view.isLastPage()) {
                    // Past the book's last page is its end page.
                    view.actionListener?.onReachEnd()
                    return true
                }
                view.turnToNextPage()
                return true
            }
        }
        // Previous-page zone: the left quarter, or the top quarter of everything left of the right
        // quarter (x <= 270, or x <= 810 with y < 480 at 1080x1920). Taps outside both zones are
        // consumed with no action.
        if (e.x <= view.viewWidth / 4f || (e.x <= view.viewWidth * 3 / 4f && e.y < view.viewHeight / 4f)) {
            if (view.touchState and 1792 != 256) {
                val pageItem = view.currentPageView!!.currentPageItem
                if (view.isFirstPage()) {
                    return true
                }
                view.turnToPreviousPage()
                return true
            }
        }
        return true
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val view = readerView
        if (view.currentPageView == null) {
            return true
        }
        // 256 under mask 1792 is the value this method sets just before starting its settle
        // scroll, so a fling during that animation is ignored.
        if (view.touchState and 1792 == 256) {
            return true
        }
        view.dragX = (e2.x - e1.x).toInt()
        view.dragY = (e2.y - e1.y).toInt()
        // 32 is the direction onScroll picks for a leftward (or, with ContinuousLayout, upward)
        // drag. Any other direction value falls to the previous-page branch.
        if (view.touchState and 112 == 32) {
            if (view.isLastPage()) {
                view.actionListener?.onReachEnd()
                return true
            }
            // onScroll keeps pageOffsetX at viewWidth + dragX. At width 1080, a drag of -600 gives
            // 480 < 540, so the page turns; a fast enough leftward fling also turns it.
            var pathComplete = (view.pageOffsetX < (view.viewWidth / 2.0f)) or (-velocityX > view.minFlingVelocity)
            var drawEnabled = view.pageOffsetX < view.viewWidth
            if (view.pageAnimation is ContinuousLayout) {
                pathComplete = (view.pageOffsetY < (view.viewHeight / 3.0f) * 2) or (-velocityY > view.minFlingVelocity)
                drawEnabled = view.pageOffsetY < view.viewHeight
            }
            if (pathComplete) {
                view.turnToNextPage()
            } else if (drawEnabled and (view.touchState and 1792 == 1024)) {
                view.updatePageAnimation(0.0f)
                view.setTouchState(256, 1792)
                view.setTouchState(64, 112)
                view.scroller.startScroll(
                    view.viewWidth + view.dragX, view.viewHeight + view.dragY,
                    -view.dragX, -view.dragY, 400
                )
                view.postInvalidate()
            }
        } else {
            if (view.isFirstPage()) {
                return true
            }
            // Mirror of the next-page test: past half the width (a third of the height for
            // ContinuousLayout) or a fast enough positive fling.
            var pathComplete2 = (view.pageOffsetX > view.viewWidth / 2.0f) or (velocityX > view.minFlingVelocity)
            var drawEnabled2 = view.pageOffsetX > -view.pageAnimation.edgeOffset()
            if (view.pageAnimation is ContinuousLayout) {
                pathComplete2 = (view.pageOffsetY > view.viewHeight / 3.0f) or (velocityY > view.minFlingVelocity)
                drawEnabled2 = view.pageOffsetY > -view.pageAnimation.edgeOffset()
            }
            if (pathComplete2) {
                view.turnToPreviousPage()
            } else if (drawEnabled2 and (view.touchState and 1792 == 1024)) {
                view.updatePageAnimation(0.0f)
                view.setTouchState(256, 1792)
                view.setTouchState(64, 112)
                // The scroll runs from the drag position to (-edgeOffset, -edgeOffset), the lower
                // clamp onScroll applies to this direction.
                view.scroller.startScroll(
                    view.dragX, view.dragY, -view.dragX - view.pageAnimation.edgeOffset(), -view.dragY - view
                        .pageAnimation.edgeOffset(), 400
                )
                view.postInvalidate()
            }
        }
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        val view = readerView
        view.actionListener?.onTouchDown()
        // A touch during the settle scroll stops it at once and passes 1.0f to
        // updatePageAnimation. Any other touch sets direction 64, which leaves the direction
        // undecided until the next onScroll.
        if (view.touchState and 1792 == 256) {
            view.scroller.forceFinished(true)
            view.updatePageAnimation(1.0f)
        } else {
            view.setTouchState(64, 112)
            view.setTouchState(512, 1792)
        }
        view.dragX = 0
        view.dragY = 0
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        val view = readerView
        if (view.currentPageView == null) {
            return
        }
        // The point is converted with the same offsets as the tap hit test; the result is true
        // only when a text line was hit.
        val isHitTextLine = view.currentPageView!!.selectTextAt(
            e.x - view.mLayout.paddings.start(),
            e.y - view.mLayout.paddings.top() * 2 - view.mLayout.title.height() - view.mLayout.paddings.header()
        )
        if (isHitTextLine) {
            // The selection text, the raw screen point and the selected paragraph are reported
            // together.
            view.actionListener!!.onTextSelected(
                view.currentPageView!!.selectionText,
                e.x, e.y, view.currentPageView!!
                    .selectedParagraph
            )
            view.refreshPage()
        }
    }

    override fun onScroll(
        e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float
    ): Boolean {

        val view = readerView
        if (view.currentPageView == null) {
            return true
        }

        // Like a tap, a drag with an active selection only clears the selection.
        if (view.currentPageView!!.selectionIndex >= 0) {
            view.currentPageView!!.selectionIndex = -1
            readerView.refreshPage()
            return true
        }
        if (view.touchState and 1792 == 256) {
            return true
        }
        // Drag is measured from the gesture's first event, not from the per-call distances, so
        // dragX/dragY are totals.
        view.dragX = (e2.x - e1.x).toInt()
        view.dragY = (e2.y - e1.y).toInt()
        if (view.touchState and 112 == 64) {
            // The direction is fixed once per gesture, while it is still 64. A rightward drag
            // (downward for ContinuousLayout) gives 16 (previous); any other drag, including zero,
            // gives 32 (next).
            var isLandscape = view.dragX > 0
            if (view.pageAnimation is ContinuousLayout) {
                isLandscape = view.dragY > 0
            }
            if (isLandscape) {
                view.setTouchState(16, 112)
            } else {
                view.setTouchState(32, 112)
            }
        }
        val direction = view.touchState and 112
        if (direction == 16) {
            if (!view.hasPreviousChapter() && view.previousPages.isEmpty() || view.isFirstPage()) {
                return true
            }
            // The offset follows the drag but never goes below -edgeOffset.
            view.pageOffsetX = view.dragX
                .coerceAtLeast(-view.pageAnimation.edgeOffset()).toFloat()
            view.pageOffsetY = view.dragY
                .coerceAtLeast(-view.pageAnimation.edgeOffset()).toFloat()
            view.updatePageAnimation(null)
        }
        if (direction == 32) {
            if (!view.hasNextChapter() && view.nextPages.isEmpty() || view.isLastPage()) {
                return true
            }
            // The offset is viewWidth plus the drag, capped at viewWidth. At width 1080, dragX
            // -300 gives 780, and dragX +50 would give 1130, which is capped to 1080.
            view.pageOffsetX = min((view.dragX + view.viewWidth).toFloat(), view.viewWidth.toFloat())
            view.pageOffsetY = min((view.dragY + view.viewHeight).toFloat(), view.viewHeight.toFloat())
            view.updatePageAnimation(null)
        }
        // 1024 under mask 1792 is the state onFling requires before it animates a partial drag
        // back.
        view.setTouchState(1024, 1792)
        view.postInvalidate()
        return true
    }
}
