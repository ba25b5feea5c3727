package model

/** A boutique (selected books) entry; its network model [com.elritix.data.network.model.SelectedModel] carries no fields yet. */
class BoutiqueItem
