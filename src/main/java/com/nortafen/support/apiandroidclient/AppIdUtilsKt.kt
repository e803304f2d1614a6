@file:JvmName("AppUtils")

package com.nortafen.support.apiandroidclient

/**
 * Strips an app ID down to its first three dot-separated parts
 */
fun stripAppIdSuffix(appId: String): String {
	// Fewer than two dots means fewer than three parts, so the input is rejected rather than
	// returned unchanged.
	val numberOfPointsInAppId = appId.filter { it == '.' }.count()
	if (numberOfPointsInAppId < 2) throw IllegalArgumentException("appIds should be at least 3 point or the server will shit the bed")

	return if(numberOfPointsInAppId == 2) appId //already exactly three parts
	else appId.substring(0, getIndexOfNChar(appId, '.', 3))
}

/**
 * Recursively finds the nth occurrence, counting from 1; for "a.b.c.d" and n = 3 it returns 5.
 */
private fun getIndexOfNChar(str: String, char: Char, n: Int): Int {
	return if(n > 1) str.indexOf(char, getIndexOfNChar(str, char, n-1) + 1)
	else str.indexOf(char)
}
