package repository

import app.bookstore.model.ActivityContext
import io.reactivex.Single

/** Rewards and benefits as the library asks for them: the operations (banners) at a page position. */
interface BenefitsRepository {
    fun getActOperation(position: Int): Single<ActivityContext>
}
