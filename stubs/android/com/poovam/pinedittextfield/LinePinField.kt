// Stand-in for the PinEditTextField library's LinePinField (com.poovam.pinedittextfield, not
// served by the registry): a plain text field for a short code whose line and text colours the
// screens set.
package com.poovam.pinedittextfield

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class LinePinField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    /** Colours the line under the field (the focused cell in the library). */
    fun setHighlightPaintColor(color: Int) {
        background?.mutate()?.setTint(color)
    }

    fun setTextPaintColor(color: Int) {
        setTextColor(color)
    }
}
