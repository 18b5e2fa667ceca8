/*
 * Sealed base whose subclasses expose their value as a string.
 */
package kotlinx.serialization.json

public sealed class JsonPrimitive {
    public abstract val content: String
}
