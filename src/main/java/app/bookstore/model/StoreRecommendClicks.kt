package app.bookstore.model

/*
 * What the home cards hand to their click listeners about the section a book was tapped in: its
 * position id (as HomeController passes it) and the section's own link.
 */
val StoreRecommend.position: String
    get() = posId.toString()

val StoreRecommend.link: String
    get() = action
