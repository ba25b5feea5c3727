/*
 * Declares the store's recommendation calls. Each returns one Single reply except getNewGenre, a
 * Flowable that can emit more than once. The nullable Int parameters can be passed as null.
 */
package repository

import com.elritix.data.PageBooks
import com.elritix.data.PageEndBooks
import com.elritix.data.PageNewGenre
import com.elritix.data.PageRecommend
import com.elritix.data.PageSectionBooks
import io.reactivex.Flowable
import io.reactivex.Single

interface RecommendRepository {
    fun getRecommend(appPage: String, typeId: Int?, secondId: Int?): Single<PageRecommend>

    fun getEndPageBooks(sectionType: Int, limit: Int, secondId: Int?, sort: Int?): Single<PageEndBooks>

    fun getNewGenre(genreId: Int?): Flowable<PageNewGenre>

    fun getBookStoreMore(id: String, typeId: Int?): Single<PageBooks>

    fun getBookHotList(bookId: Int, cityId: Int?): Single<PageSectionBooks>
}
