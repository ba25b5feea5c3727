package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import com.elritix.data.network.model.AuthModel

/**
 * Argument 1 is used by this saver alone among those here.
 */
internal class TwitterLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(x0_2.G(model, 1))
    }
}
