package app.framework.common.ui.reader.mark

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

/** The reader screen's root: its drawer holds the catalog and the bookmarks. */
class CustomDrawerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DrawerLayout(context, attrs)
