package com.elritix.domain.model

/** The state a store module starts in. */
enum class State { LOADING }
