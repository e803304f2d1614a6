/*
 * Reads a length-prefixed byte array: an Int size first, then bytes read by Parcel.readByteArray
 * into an array of that size.
 */
package com.nortafen.sdk.support.protocol.model.certificate

import android.os.Parcel

fun Parcel.byteArrayFromParcel(): ByteArray = this.readByteArrayFromParcel()

private fun Parcel.readByteArrayFromParcel(): ByteArray {
	val length = this.readInt()
	val bytes = ByteArray(length)
	this.readByteArray(bytes)
	return bytes
}
