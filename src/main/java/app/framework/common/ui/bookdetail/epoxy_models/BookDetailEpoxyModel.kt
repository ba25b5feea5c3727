package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View
import com.airbnb.epoxy.r_2

/**
 * Common base for detail models, typed to a plain View.
 */
abstract class BookDetailEpoxyModel : r_2<View>()
