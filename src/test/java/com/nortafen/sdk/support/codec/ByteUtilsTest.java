/*
 * Pins ByteUtils' concat, upper-case hex, Base64 that round-trips through Android's decoder, and
 * big-endian reads. The Robolectric runner supplies a working android.util.Base64.
 */
package com.nortafen.sdk.support.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte rules that the lock protocol's frames and certificates rest on. */
@RunWith(RobolectricTestRunner.class)
public class ByteUtilsTest {

  @Test
  public void hexConcatAndBase64() {
    byte[] joined = ByteUtils.concat(new byte[] {0x01, (byte) 0xAB}, null);
    assertArrayEquals(new byte[] {0x01, (byte) 0xAB}, joined);
    assertEquals("01AB", ByteUtils.toHex(joined));
    assertArrayEquals(joined, Base64.decode(ByteUtils.toBase64(joined), Base64.NO_WRAP));
  }

  @Test
  public void readsBigEndianNumbers() {
    assertEquals(0x01020304, ByteUtils.readInt(new byte[] {1, 2, 3, 4}));
    // The bytes 0xFF 0xFE read as 0xFFFE, which as a signed 16-bit value is 65534 - 65536 = -2.
    // Likewise {1,2,3,4} reads as 16909060.
    assertEquals(-2, ByteUtils.readShortBigEndian(new byte[] {(byte) 0xFF, (byte) 0xFE}));
  }
}
