/*
 * Checks that JsonNull encodes with Cbor to the single byte written for encodeNull, and that
 * decoding that byte returns the same JsonNull object.
 */
package kotlinx.serialization.json

import kotlinx.serialization.cbor.Cbor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test

class JsonNullTest {

    @Test
    fun jsonNullIsCborNullBothWays() {
        val bytes = Cbor.encodeToByteArray(JsonNull.serializer(), JsonNull)
        assertArrayEquals(byteArrayOf(0xF6.toByte()), bytes)
        assertSame(JsonNull, Cbor.decodeFromByteArray(JsonNull.serializer(), bytes))
    }
}
