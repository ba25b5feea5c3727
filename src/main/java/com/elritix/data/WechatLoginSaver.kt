package com.elritix.data

import com.google.android.play.core.assetpacks.x0_2
import com.elritix.data.network.model.AuthModel

/**
 * Argument 5 is used only by this saver in this package.
 */
internal class WechatLoginSaver(private val repository: AuthDataRepository) :
    (AuthModel) -> Unit {
    override fun invoke(model: AuthModel) {
        repository.store.database.saveUserInfo(x0_2.G(model, 5))
    }
}
