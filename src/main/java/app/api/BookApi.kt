package app.api

import ad.e_2
import ad.t_2
import io.reactivex.internal.operators.single.k_2
import io.reactivex.internal.operators.flowable.q_2

interface BookApi {
    fun cancelRequest(page: String)

    fun getBannerList(): k_2<*>

    fun getBooksByKey(
        priority: Int,
        eventKey: String,
    ): k_2<*>

    fun getBooksPage(
        page: Int,
        limit: Int,
    ): k_2<*>

    fun getHomeFeed(): q_2<*>

    fun getTagList(page: Int?): e_2<List<String>>

    fun getUserProfile(userId: String): k_2<*>

    fun loadRanking(
        fieldNumber: Int,
        toJson: Boolean,
        timestamp: String?,
        since: String?,
        method: String?,
    ): k_2<*>

    fun refreshToken()

    fun removeRequest(page: String)

    /**
     * Only enabled, chapter and registered may be null. The other arguments are required.
     */
    fun searchBooks(
        format: String,
        key: Int,
        regKey: String,
        name: String,
        enabled: Boolean?,
        elId: String,
        chapter: Int?,
        registered: Int?,
    ): k_2<*>

    /**
     * Mask bit 4 forces toJson to true. Bits 8, 16 and 128 null out timestamp, since and method.
     * fieldNumber always passes through. Example: mask 12 sends true and no timestamp.
     */
    object ApiDefaults {
        // Each set bit in the mask replaces the matching argument with its default value.
        fun loadRankingWithDefaults(
            book: BookApi,
            fieldNumber: Int,
            toJson: Boolean,
            timestamp: String?,
            since: String?,
            method: String?,
            mask: Int,
        ): t_2<*> =
            book.loadRanking(
                fieldNumber,
                if (mask and 4 != 0) true else toJson,
                if (mask and 8 != 0) null else timestamp,
                if (mask and 16 != 0) null else since,
                if (mask and 128 != 0) null else method,
            )
    }
}
