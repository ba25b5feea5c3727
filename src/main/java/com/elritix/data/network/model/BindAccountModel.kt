package com.elritix.data.network.model

/** The account's email and the sign-in platforms linked to it (v1/user.snsdetail). */
class BindAccountModel(
    val email: String = "",
    val list: List<SnsAccountModel> = emptyList()
) {
    class SnsAccountModel(val platform: String = "", val name: String = "")
}
