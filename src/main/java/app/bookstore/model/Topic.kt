package app.bookstore.model

/**
 * All six fields are required non-null Strings, including id.
 */
data class Topic(
    val id: String,     // 话题id
    val name: String,   // 话题名称
    val desc: String,   // 话题描述
    val link: String,   // 话题link
    val image: String,  // 话题图片
    val popPosition: String // 话题弹出样式
)
