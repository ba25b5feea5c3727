package app.framework.common.ui.home.model_helpers

import app.framework.common.ui.home.ItemSensorData

/**
 * Receives the clicks of a controller's models: a click type, the item clicked, an extra string
 * (such as the section id) and the item's analytics data where it has some.
 */
interface EpoxyOnItemClickListener {
    fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: ItemSensorData? = null)
}
