/*
 * Maps only the code "en" to "user_en". Other codes return null.
 */
package app.framework.common

object LanguageNameMap {

  val userLanguages = mapOf(
    Pair("en", "user_en")
  )
}
