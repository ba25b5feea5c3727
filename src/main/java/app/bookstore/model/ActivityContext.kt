package app.bookstore.model

import com.elritix.domain.model.ActOperation

/** The operations (banners, events) running for a page. */
data class ActivityContext(
    val actBanners: List<ActOperation>
)
