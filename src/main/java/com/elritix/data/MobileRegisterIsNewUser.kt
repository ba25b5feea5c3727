/*
 * Gives the user's new-user flag from an auth reply, for register results.
 */
package com.elritix.data

import com.elritix.data.network.model.AuthModel

internal object MobileRegisterIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
