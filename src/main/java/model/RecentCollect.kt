package model

/** The shelf's recently collected books; its network model [com.elritix.data.network.model.RecentCollectModel] carries no fields yet. */
class RecentCollect
