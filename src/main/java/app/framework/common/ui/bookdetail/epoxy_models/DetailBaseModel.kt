/*
 * Declares an abstract Epoxy model base that binds to a plain View.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View

abstract class DetailBaseModel : com.airbnb.epoxy.EpoxyModel<View>()
