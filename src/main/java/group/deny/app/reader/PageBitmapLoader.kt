package group.deny.app.reader

import android.graphics.Bitmap

/** The bitmaps the reader draws its pages into: a [Callback] is handed each one once it is ready. */
class PageBitmapLoader {

    interface Callback {
        fun onBitmapLoaded(bitmap: Bitmap)
    }
}
