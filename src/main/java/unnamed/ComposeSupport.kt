@file:JvmName("ComposeSupport")

package unnamed

import java.util.Collections
import java.util.LinkedHashSet
import java.util.UUID

/**
 * The profile list's optional items: a footer, a hint while a tap deletes (ListMode.Delete), and a
 * row for more profiles. The home screen's list turns none of them on, so they show nothing.
 */
@JvmField
val footerItem = Transition(-1427402346, Function3<Any?, Any?, Any?, Any?> { _, _, _ -> UnitValue.INSTANCE }, true)

@JvmField
val deleteHintItem = Transition(-1206151290, Function3<Any?, Any?, Any?, Any?> { _, _, _ -> UnitValue.INSTANCE }, true)

@JvmField
val moreItem = Transition(1049374521, Function3<Any?, Any?, Any?, Any?> { _, _, _ -> UnitValue.INSTANCE }, true)

/**
 * Turns a message with a single question into a reply header: the question is kept,
 * the flag bytes are rewritten and the remaining counts are cleared.
 */
fun rewriteHeader(header: ByteArray): ByteArray? {
    // Bytes 4-5, read big-endian, must equal 1, and the fixed header occupies the first 12 bytes.
    if (header.size >= 12 && ((header[4].toInt() and 0xFF) shl 8 or (header[5].toInt() and 0xFF)) == 1) {
        var offset = 12
        // Labels are walked as length-prefixed runs. The walk is limited to 255 bytes after the
        // header, and running off the end yields null.
        while (offset < header.size && offset - 12 < 255) {
            val labelByte = header[offset]
            val labelLength = labelByte.toInt() and 0xFF
            if (labelLength == 0) {
                // Covers the terminating zero byte plus the four bytes after it. The copy is
                // truncated there, so anything following the question is discarded.
                val questionEnd = offset + 5
                if (questionEnd > header.size) return null
                val copy = header.copyOf(questionEnd)
                // Sets bit 7 and clears bits 1, 2 and 7 of the original before that, keeping the
                // other bits.
                copy[2] = (header[2].toInt() and 0x79 or 0x80).toByte()
                copy[3] = -126
                // Bytes 6 through 11 are zeroed.
                var index = 6
                while (index < 12) {
                    copy[index] = 0
                    index += 1
                }
                return copy
            }
            // Compressed or reserved label types are not handled.
            if ((labelByte.toInt() and 0xC0) != 0) return null
            offset += labelLength + 1
        }
        return null
    }
    return null
}

fun setOfElements(vararg elements: Any?): Set<*> {
    return when (elements.size) {
        0 -> EmptySetValue.INSTANCE
        // Zero and one element get dedicated sets. For larger inputs the LinkedHashSet keeps
        // first-occurrence order and collapses duplicates.
        1 -> Collections.singleton(elements[0])
        else -> {
            val resultSet = LinkedHashSet<Any?>(MathSupport.mapCapacity(elements.size))
            for (i in 0 until elements.size) {
                resultSet.add(elements[i])
            }
            resultSet
        }
    }
}
