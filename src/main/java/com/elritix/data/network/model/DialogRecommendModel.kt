package com.elritix.data.network.model

/** A check-in's answer (v1/sign.continued2): the coins given, the streak and books to read next. */
data class DialogRecommendModel(
    val amount: Int = 0,
    val streak: Int = 0,
    val books: List<BookModel> = emptyList(),
    val banner: BannerModel? = null
) {
    data class BannerModel(val image: String = "", val link: String = "")
}
