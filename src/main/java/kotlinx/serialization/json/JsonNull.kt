/*
 * Represents JSON null as a singleton primitive whose content is the text null, serialized through
 * JsonNullSerializer.
 */
package kotlinx.serialization.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.LazyThreadSafetyMode

@Serializable(with = JsonNullSerializer::class)
public object JsonNull : JsonPrimitive() {

    override val content: String = "null"

    /**
     * In PUBLICATION mode the initializer may run concurrently, but every caller sees the first
     * value stored.
     */
    private val cachedSerializer: KSerializer<JsonNull> by lazy(LazyThreadSafetyMode.PUBLICATION) { JsonNullSerializer }
    public fun serializer(): KSerializer<JsonNull> = cachedSerializer
}
