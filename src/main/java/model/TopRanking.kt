package model

/**
 * The title row of the ranking list: the tab's title, with the picked list as its subtitle where
 * the tab has several (as RankingFragment and MixedClickListener set it on the list).
 */
typealias TopRanking = app.bookstore.model.TitleInfo
