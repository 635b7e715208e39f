/*
 * Streams objects to an android.util.JsonWriter, with add choosing the JSON form by runtime type.
 * Any other type goes to a value encoder registered for its exact class; otherwise it becomes a
 * JSON object that inline fills through an object encoder or the fallback. nested writes a field
 * name and opens an object, returning a child context that shares the writer. The parent keeps
 * that child in openChild and closes it before its next write, in finish, or when the enclosing
 * object ends. finish must be called after the last write, or the last nested object stays open.
 */
package app.crashlytics.settings

import android.util.Base64
import android.util.JsonWriter
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ObjectEncoderContext
import com.google.firebase.encoders.ValueEncoder
import com.google.firebase.encoders.ValueEncoderContext
import java.io.Writer

/**
 * Writes values as JSON through the configured encoders. Strings, numbers, booleans, byte arrays
 * (as Base64), collections, arrays and maps are written directly; a nested object stays open until
 * its parent writes again or finishes.
 */
class JsonEncoderContext private constructor(
    @JvmField val jsonWriter: JsonWriter,
    private val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    private val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    private val fallbackEncoder: ObjectEncoder<Any>,
    private val ignoreNullValues: Boolean
) : ObjectEncoderContext, ValueEncoderContext {
    /**
     * The single nested context still open at this level; opening another or writing anything
     * closes it first.
     */
    private var openChild: JsonEncoderContext? = null

    constructor(
        writer: Writer,
        objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
        valueEncoders: Map<Class<*>, ValueEncoder<*>>,
        fallbackEncoder: ObjectEncoder<Any>,
        ignoreNullValues: Boolean
    ) : this(JsonWriter(writer), objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues)

    @Suppress("UNCHECKED_CAST")
    fun add(value: Any?): JsonEncoderContext {
        // Ends any open nested object first, so this value is not written inside it.
        closeChild()
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is ByteArray -> jsonWriter.value(Base64.encodeToString(value, Base64.NO_WRAP))
            is Collection<*> -> writeArray(value)
            is Array<*> -> writeArray(value.asList())
            is Map<*, *> -> {
                jsonWriter.beginObject()
                for ((key, item) in value) add(key.toString(), item)
                jsonWriter.endObject()
            }
            else -> {
                // Lookup is by exact class, so a subclass of a registered class falls through to
                // the object path.
                val valueEncoder = valueEncoders[value.javaClass] as ValueEncoder<Any>?
                if (valueEncoder != null) {
                    valueEncoder.encode(value, this)
                } else {
                    // For example, an object of a class without a value encoder is written as an
                    // object whose fields inline fills; closeChild then ends any object nested
                    // inside it before the closing brace.
                    jsonWriter.beginObject()
                    inline(value)
                    closeChild()
                    jsonWriter.endObject()
                }
            }
        }
        return this
    }

    fun finish() {
        closeChild()
    }

    private fun writeArray(items: Collection<*>) {
        jsonWriter.beginArray()
        for (item in items) add(item)
        jsonWriter.endArray()
    }

    private fun closeChild() {
        openChild?.let {
            // The child's own open child closes first, so with a, b and c nested and open, c ends
            // before b.
            it.closeChild()
            jsonWriter.endObject()
            openChild = null
        }
    }

    override fun add(name: String, value: Any?): ObjectEncoderContext {
        closeChild()
        // With ignoreNullValues set, a null field writes no name at all, not even a JSON null.
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return add(value)
    }

    override fun add(name: String, value: Double): ObjectEncoderContext = add(name, value as Any)
    override fun add(name: String, value: Int): ObjectEncoderContext = add(name, value as Any)
    override fun add(name: String, value: Long): ObjectEncoderContext = add(name, value as Any)
    override fun add(name: String, value: Boolean): ObjectEncoderContext = add(name, value as Any)
    override fun add(field: FieldDescriptor, value: Any?): ObjectEncoderContext = add(field.name, value)
    /**
     * Floats are widened to Double, so 0.1f is written as 0.10000000149011612.
     */
    override fun add(field: FieldDescriptor, value: Float): ObjectEncoderContext = add(field.name, value.toDouble() as Any)
    override fun add(field: FieldDescriptor, value: Double): ObjectEncoderContext = add(field.name, value as Any)
    override fun add(field: FieldDescriptor, value: Int): ObjectEncoderContext = add(field.name, value as Any)
    override fun add(field: FieldDescriptor, value: Long): ObjectEncoderContext = add(field.name, value as Any)
    override fun add(field: FieldDescriptor, value: Boolean): ObjectEncoderContext = add(field.name, value as Any)

    @Suppress("UNCHECKED_CAST")
    override fun inline(value: Any?): ObjectEncoderContext {
        // A null value adds nothing, so the surrounding object gains no fields.
        if (value == null) return this
        // Any class without its own object encoder uses the fallback.
        val encoder = (objectEncoders[value.javaClass] ?: fallbackEncoder) as ObjectEncoder<Any>
        encoder.encode(value, this)
        return this
    }

    override fun nested(name: String): ObjectEncoderContext {
        closeChild()
        jsonWriter.name(name)
        jsonWriter.beginObject()
        // The child shares the writer and settings, so its writes land inside the object just
        // opened.
        return JsonEncoderContext(jsonWriter, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues)
            .also { openChild = it }
    }

    override fun nested(field: FieldDescriptor): ObjectEncoderContext = nested(field.name)

    override fun add(value: String?): ValueEncoderContext = add(value as Any?)
    override fun add(value: Float): ValueEncoderContext = add(value.toDouble() as Any)
    override fun add(value: Double): ValueEncoderContext = add(value as Any)
    override fun add(value: Int): ValueEncoderContext = add(value as Any)
    override fun add(value: Long): ValueEncoderContext = add(value as Any)
    override fun add(value: Boolean): ValueEncoderContext = add(value as Any)
    override fun add(bytes: ByteArray): ValueEncoderContext = add(bytes as Any)
}
