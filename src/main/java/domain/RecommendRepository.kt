package domain

/** The genre screen's name for the recommendation repository. */
typealias RecommendRepository = repository.RecommendRepository
