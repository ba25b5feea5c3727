package com.elritix.data.search.network

import com.elritix.data.network.model.BookModel
import com.elritix.data.search.network.model.SearchResultModel
import com.elritix.data.search.network.model.request.SearchByBookNameModel
import com.elritix.data.search.network.model.request.SearchModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's search calls that SearchDataRepository makes: books by keyword and filters, hot
 * words, hot books.
 */
interface SearchApi {

    @GET("v1/search.hot_books")
    fun getHotBooks(@Query("user_id") userId: Int): Single<List<BookModel>>

    @GET("v1/search.hot_words")
    fun getHotSearch(): Single<List<String>>

    @POST("v1/search.books")
    fun searchBooks(@Body model: SearchModel): Single<SearchResultModel>

    /** The same search without a typed keyword: the books of a sort, sex or status. */
    @POST("v1/search.books")
    fun searchFilter(@Body model: SearchModel): Single<SearchResultModel>

    @POST("v1/search.books")
    fun searchByBookName(@Body model: SearchByBookNameModel): Single<SearchResultModel>

    @GET("v1/search.author_books")
    fun getBooksPage(@Query("page") page: Int, @Query("limit") size: Int): Single<SearchResultModel>
}
