package app.framework.common.ui.reader.end.epoxy_model

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** A text view told the language of its text (a language tag, "" for the app's), for line breaking. */
class LangTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setLang(tag: String) {
        textLocale = if (tag.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(tag)
    }
}
