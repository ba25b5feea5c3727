package app.bookstore.model

/** A month card (VIP subscription product). */
data class MonthCard(
    val id: Int,
    val sectionId: Int,
    val sectionName: String,
    val tpl: Int,
    val iapId: String,
    val price: String,
    val priceCny: String,
    val currency: String,
    val currencySymbol: String,
    val sellingPoint: String,
    val description: String,
    val descriptionImage: String,
    val descriptionVideo: String,
    val actionType: Int,
    val jumpType: Int,
    val jumpValue: String,
    val originalPrice: String,
    val originalCoin: Int,
    val deductionPrice: String,
    val category: Int,
    val videoCoinAward: Int,
    val vipStatus: Int,
    val firstExpires: Long,
    val nextExpires: Long,
    val statParams: String,
    val isSelected: Boolean
)
