package com.elritix.data

import com.elritix.data.network.model.AuthModel

/**
 * Same flag lookup as email login: model.user.isNewUser returned as is.
 */
internal object EmailRegisterIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
