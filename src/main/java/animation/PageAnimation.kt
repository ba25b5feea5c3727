package animation

import android.graphics.Canvas

/**
 * How a page turn is drawn: [draw] gets the page under the moving one, the moving page and the
 * view's page offsets (the moving page's right edge sits at offsetX, its bottom at offsetY).
 */
abstract class PageAnimation {

    /** How far past the start a backward drag may pull the previous page. */
    open fun edgeOffset(): Int = 0

    abstract fun draw(canvas: Canvas, under: (Canvas) -> Unit, moving: (Canvas) -> Unit,
                      offsetX: Float, offsetY: Float, width: Int, height: Int)
}

/** The moving page slides over the one beneath it (flip mode "cover"). */
class SlideLayout : PageAnimation() {
    override fun draw(canvas: Canvas, under: (Canvas) -> Unit, moving: (Canvas) -> Unit,
                      offsetX: Float, offsetY: Float, width: Int, height: Int) {
        under(canvas)
        canvas.save()
        canvas.translate(offsetX - width, 0f)
        // A page fills only its own place, so the one beneath shows beside it.
        canvas.clipRect(0, 0, width, height)
        moving(canvas)
        canvas.restore()
    }
}

/** Pages follow each other vertically (flip mode "scroll"). */
class ContinuousLayout : PageAnimation() {
    override fun draw(canvas: Canvas, under: (Canvas) -> Unit, moving: (Canvas) -> Unit,
                      offsetX: Float, offsetY: Float, width: Int, height: Int) {
        canvas.save()
        canvas.translate(0f, offsetY)
        canvas.clipRect(0, 0, width, height)
        under(canvas)
        canvas.restore()
        canvas.save()
        canvas.translate(0f, offsetY - height)
        canvas.clipRect(0, 0, width, height)
        moving(canvas)
        canvas.restore()
    }
}
