/*
 * Rectangle ads reuse the InMobi banner worker unchanged, adding no members.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class RectangleWorker_InMobi(adNetworkKey: String) : BannerWorker_InMobi(adNetworkKey)
