/*
 * Returns the new-user flag carried on an auth reply's user.
 */
package com.elritix.data

import com.elritix.data.network.model.AuthModel

internal object EmailLoginIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
