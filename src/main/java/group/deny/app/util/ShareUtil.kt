package group.deny.app.util

import android.content.Context
import android.content.Intent

/** Sharing through the system's app chooser. */
object ShareUtil {

    /**
     * Offers "title, description, link" (blank lines between) as plain text to the apps that take
     * it. The image isn't sent as text; a null description is left empty.
     */
    fun share(context: Context, title: String, desc: String?, imgUrl: String?, link: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$title\n\n${desc.orEmpty()}\n\n$link")
        context.startActivity(Intent.createChooser(send, "share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
