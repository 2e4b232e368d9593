package com.fenvavio.android.sdk.db.packaging

/**
 * Byte widths of the packed record fields.
 */
internal object BufferSizes {
    const val UUID_SIZE = 16          // Two longs (msb + lsb), each 8 bytes
    const val LONG_SIZE = 8           // Size of a long in bytes
    const val INT_SIZE = 4            // Size of an integer in bytes
    const val DATA_LENGTH_SIZE = 4   // Size of the binary data length field in bytes
    /**
     * Strings reuse the same 4-byte length prefix as binary data.
     */
    const val STRING_LENGTH_FIELD_SIZE = DATA_LENGTH_SIZE // Size of the string length field in bytes
    const val TIMESTAMP_SIZE = 8     // Size of the timestamp field in bytes (stored as Long)
}
