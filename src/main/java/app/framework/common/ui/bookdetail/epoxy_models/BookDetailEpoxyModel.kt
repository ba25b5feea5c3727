/*
 * Abstract Epoxy model base whose views are plain Android View instances.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View
import com.airbnb.epoxy.EpoxyModel

abstract class BookDetailEpoxyModel : EpoxyModel<View>()
