package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import com.elritix.data.network.model.AuthModel

/**
 * Saves with argument 6, the same as emailCodeLogin, changePass and email register.
 */
internal class EmailLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(x0_2.G(model, 6))
    }
}
