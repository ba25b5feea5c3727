// Stand-in for the app's bundled social sign-in module (group.deny.snsauth, over the Google, LINE
// and Facebook login SDKs, which can't run here): the sign-in services.
package group.deny.snsauth

enum class AuthType {
    AUTH_TYPE_GOOGLE,
    AUTH_TYPE_LINE,
    AUTH_TYPE_FACEBOOK,
}
