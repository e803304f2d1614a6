package com.nortafen.sdk.support.protocol.model.certificate

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

/**
 * The public certificate a lock hands over when it is enrolled: its hardware type and public key.
 */
class HardwarePublicCertificate(contents: ByteArray?) : Certificate(contents), Parcelable {

    /**
     * The lock's public key, or null when the certificate has none.
     */
    val publicKey: ByteArray?
        get() = get(PUBLIC_KEY_TAG)

    /**
     * The hardware type byte, or 0 when absent.
     */
    val hardwareType: Int
        get() = get(HARDWARE_TYPE_TAG)?.let { it[0].toInt() } ?: 0

    /**
     * The whole certificate in Base64, as the server takes it when the lock is created.
     */
    val serial: String
        get() = Base64.encodeToString(encode(), Base64.NO_WRAP)

    /**
     * Throws when the lock handed over no public key, so an enrollment without one is not reported.
     */
    fun verify() {
        // checkNotNull throws IllegalStateException with this message.
        checkNotNull(publicKey) { "Hardware certificate carries no public key" }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as a length and then the bytes, which byteArrayFromParcel reads back.
        val bytes = encode()
        dest.writeInt(bytes.size)
        dest.writeByteArray(bytes)
    }

    companion object {
        /**
         * Field tags read through get. They must match the tags in the certificate's encoding.
         */
        const val HARDWARE_TYPE_TAG: Byte = 18
        const val PUBLIC_KEY_TAG: Byte = 34

        @JvmField
        val CREATOR: Parcelable.Creator<HardwarePublicCertificate> =
            object : Parcelable.Creator<HardwarePublicCertificate> {
                // Reads back the length-then-bytes form that writeToParcel writes.
                override fun createFromParcel(source: Parcel): HardwarePublicCertificate =
                    HardwarePublicCertificate(source.byteArrayFromParcel())

                override fun newArray(size: Int): Array<HardwarePublicCertificate?> = arrayOfNulls(size)
            }
    }
}
