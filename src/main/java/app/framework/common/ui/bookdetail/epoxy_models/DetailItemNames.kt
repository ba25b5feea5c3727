package app.framework.common.ui.bookdetail.epoxy_models

/* The shared click listeners name the detail page's models by their item names. */
typealias DetailTopFansItem = DetailTopFansModel_
typealias DetailTagItem = DetailTagItemModel_
typealias DetailRecommendBookItem = DetailRecommendBookItemModel_
/** The intro row, which holds the copyright notice and its "more" toggle. */
typealias DetailCopyRightItem = DetailIntroModel_
