// Stand-in for the app's AdMob module (group.deny.ad.admob, over Google Mobile Ads, which can't run
// here): where an ad's load stands. The stand-in never loads one.
package group.deny.ad.admob

enum class LoadingState { LOADED }
