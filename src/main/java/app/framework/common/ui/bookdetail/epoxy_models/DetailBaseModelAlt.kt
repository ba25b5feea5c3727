/*
 * Declares a second abstract Epoxy model base, also bound to a plain View.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View

abstract class DetailBaseModelAlt : com.airbnb.epoxy.EpoxyModel<View>()
