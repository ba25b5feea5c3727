/*
 * Aliases only: mappers typed with two aliases of one type, such as PageBooks and PageEndBooks,
 * share a class.
 */
package com.elritix.data

import app.bookstore.model.Recommend
import app.bookstore.model.RecommendBooks
import model.GenreList

/** The domain results of RecommendRepository's calls. */
typealias PageRecommend = Recommend

typealias PageSectionBooks = Recommend

typealias PageNewGenre = GenreList

typealias PageEndBooks = RecommendBooks

typealias PageBooks = RecommendBooks
