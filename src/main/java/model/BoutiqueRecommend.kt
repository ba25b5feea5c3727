package model

/** A boutique recommendation; its network model [com.elritix.data.network.model.SelectedRecommendModel] carries no fields yet. */
class BoutiqueRecommend
