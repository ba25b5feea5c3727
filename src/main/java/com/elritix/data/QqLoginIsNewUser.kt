/*
 * Maps an auth reply to its user's new-user flag.
 */
package com.elritix.data

import com.elritix.data.network.model.AuthModel

internal object QqLoginIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
