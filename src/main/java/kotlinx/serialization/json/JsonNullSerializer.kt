/*
 * Lets JsonNull pass through any kotlinx format as that format's null. It writes with encodeNull,
 * and on reading it accepts only a null.
 */
package kotlinx.serialization.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes JsonNull as the format's null and reads a null back as JsonNull. */
@OptIn(ExperimentalSerializationApi::class)
internal object JsonNullSerializer : KSerializer<JsonNull> {
    /**
     * Primitive STRING kind under JsonNull's full name; the kind describes the schema, while the
     * value itself is always written as null.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonNull", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonNull) {
        encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): JsonNull {
        // Checks the mark before consuming anything, so a non-null value fails here instead of
        // being read as null.
        if (decoder.decodeNotNullMark()) throw SerializationException("Expected null for JsonNull")
        decoder.decodeNull()
        return JsonNull
    }
}
