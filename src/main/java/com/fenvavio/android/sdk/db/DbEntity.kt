/*
 * Declares the shared record shape: UUID id, payload bytes and creation date.
 */
package com.fenvavio.android.sdk.db

import java.util.Date
import java.util.UUID

interface DbEntity {
    val id: UUID
    val data: ByteArray
    val createdAt: Date
}
