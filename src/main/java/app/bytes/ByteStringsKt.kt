/*
 * Reads from a ByteSource whose data sits in segments linked through next. select matches the
 * buffered bytes against an integer-encoded trie of options and stops once it is back at head.
 * readLine cuts off one line ending in LF or CRLF. rangeEquals compares an array with bytes that
 * may span segment boundaries. HEX_DIGITS maps a value from 0 to 15 to the ASCII byte of its
 * lowercase hex digit.
 */
package app.bytes

import app.bytes.buffer.ByteSource
import app.bytes.buffer.RuntimePermissionAlert
import app.bytes.buffer.ScanCallback2

/**
 * Index 10 gives the byte for 'a' and index 15 the byte for 'f'.
 */
@JvmField
val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

// Walks the options trie over the buffered bytes. Returns the matched option index,
// -1 when nothing matches, or -2 when selectPrefix is set and the data ends mid-match.
fun ByteSource.select(
    options: RuntimePermissionAlert,
    selectPrefix: Boolean,
): Int {
    // With no segments nothing can match. With selectPrefix set, -2 signals that more data could
    // still complete a match.
    val head = head ?: return if (selectPrefix) -2 else -1

    var currentSegment: ScanCallback2? = head
    var pos = head.pos
    var limit = head.limit
    var data = head.data

    var triePos = 0
    var result = -1

    navigation@ while (true) {
        // Each node opens with two ints: a byte count, then the option ending here or -1. A
        // negative count means a scan node of that many literal bytes plus one next-step entry. A
        // non-negative count means a select node with that many candidate bytes, then as many
        // next-step entries.
        val trieByteCount = options.trie[triePos++]

        val selectChoiceCount = options.trie[triePos++]
        // A later node overwrites this with a longer matched option. That option is returned when
        // a following byte fails.
        if (selectChoiceCount != -1) {
            result = selectChoiceCount
        }

        // The data ran out after a step that finished. The header was still read first, so an
        // option ending exactly here is kept in result.
        if (currentSegment == null) break

        if (trieByteCount < 0) {

            val trieLimit = triePos + (trieByteCount * -1)
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != options.trie[triePos++]) return result
                val scanComplete = triePos == trieLimit

                if (pos == limit) {
                    currentSegment = currentSegment!!.next
                    pos = currentSegment!!.pos
                    limit = currentSegment!!.limit
                    data = currentSegment!!.data
                    // Getting back to head means every buffered byte has been read. A scan that is
                    // not yet complete counts as a partial match and is handled after the loop.
                    if (currentSegment === head) {
                        if (!scanComplete) break@navigation
                        currentSegment = null
                    }
                }

                if (scanComplete) {
                    val nextStep = options.trie[triePos]
                    // A value of zero or more is a final option index. A negative value is the
                    // negated trie position of the next node.
                    if (nextStep >= 0) return nextStep
                    triePos = -nextStep
                    break
                }
            }
        } else {

            val byte = data[pos++].toInt() and 0xff
            val selectLimit = triePos + trieByteCount
            while (true) {
                // None of the candidates matched this byte, so the longest option seen so far is
                // returned.
                if (triePos == selectLimit) return result

                if (byte == options.trie[triePos]) {
                    // Next steps sit trieByteCount entries after their candidate. With a count of
                    // 2 and candidates at trie[2] and trie[3], a match on trie[3] reads trie[5].
                    val nextStep = options.trie[triePos + trieByteCount]

                    if (pos == limit) {
                        currentSegment = currentSegment!!.next
                        pos = currentSegment!!.pos
                        limit = currentSegment!!.limit
                        data = currentSegment!!.data
                        if (currentSegment === head) {
                            currentSegment = null
                        }
                    }

                    if (nextStep >= 0) return nextStep
                    triePos = -nextStep
                    break
                } else {
                    triePos++
                }
            }
        }
    }

    // The input ended before the trie could decide.
    if (selectPrefix) {
        return -2
    }
    return result
}

/**
 * newline is the index of the '\n'. For "ab\r\n" newline is 3: "ab" is read and 2 bytes are
 * skipped. For "ab\n", "ab" is read and 1 byte is skipped.
 */
fun ByteSource.readLine(newline: Long): String {
    if (newline > 0 && getByte(newline - 1) == '\r'.code.toByte()) {
        val result = readString(newline - 1, Charsets.UTF_8)
        skip(2)
        return result
    } else {
        val result = readString(newline, Charsets.UTF_8)
        skip(1)
        return result
    }
}

/**
 * Compares bytes[1] until bytesLimit with data starting at segmentPos, and bytes[0] is never read.
 * It moves to the next segment when the current one is used up, and next!! throws if the chain
 * ends first.
 */
internal fun rangeEquals(
    segment: ScanCallback2,
    segmentPos: Int,
    bytes: ByteArray,
    bytesLimit: Int,
): Boolean {
    var segment = segment
    var segmentPos = segmentPos
    var segmentLimit = segment.limit
    var data = segment.data

    var i = 1
    while (i < bytesLimit) {
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            data = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (data[segmentPos] != bytes[i]) {
            return false
        }

        segmentPos++
        i++
    }

    return true
}
