/*
 * Pulls the new-user flag from an auth reply's user.
 */
package com.elritix.data

import com.elritix.data.network.model.AuthModel

internal object TwitterLoginIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
