package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import com.elritix.data.network.model.AuthModel

/**
 * Uses argument 0, the same value that the mobile login saver passes.
 */
internal class QqLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(x0_2.G(model, 0))
    }
}
