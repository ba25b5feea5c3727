/*
 * Maps user-action network models to dialog data and page configuration.
 */
package mapper

import com.elritix.data.useraction.network.model.ActionDialogModel
import com.elritix.data.useraction.network.model.PageConfigResponseModel
import domain.PageConfigModel
import yb.ActionDialogData

fun ActionDialogModel.map() = ActionDialogData(link, id, title, category, label)

/**
 * Keeps the keys at both map levels and maps each inner value with map().
 */
fun PageConfigResponseModel.map() = PageConfigModel(pages.mapValues { page -> page.value.mapValues { it.value.map() } })
