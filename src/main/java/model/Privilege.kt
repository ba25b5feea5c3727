package model

/** A privilege a discount card gives. */
data class Privilege(
    val name: String,
    val value: String,
    val desc: String
)
