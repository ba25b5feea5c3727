package app.framework.common.ui.settings.email

/** The three steps of the email screens: address, mailed code, new password. */
enum class EmailState {
    INPUT_EMAIL,
    VERIFY_CODE,
    SET_PWD,
}
