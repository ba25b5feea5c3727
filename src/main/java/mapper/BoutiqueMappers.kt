/*
 * Maps the boutique network models to empty domain objects; no model field is read.
 */
package mapper

import com.elritix.data.network.model.SelectedModel
import com.elritix.data.network.model.SelectedRecommendModel
import model.BoutiqueItem
import model.BoutiqueRecommend

fun SelectedModel.toBoutiqueItem() = BoutiqueItem()

fun SelectedRecommendModel.toBoutiqueRecommend() = BoutiqueRecommend()
