package payment

/**
 * The payment platforms this build carries a client for (the billing stand-in is Google Play's).
 * Screens drop "googleplay" when Play services are missing and another platform remains.
 */
object PaymentPlatforms {
    val ALL: List<String> = listOf("googleplay")
}
