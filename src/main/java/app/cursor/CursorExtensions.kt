/*
 * Extension functions that read a typed value from the current row of an SQLCipher Cursor, either
 * by column index or by column name. The name-based versions find the index with
 * getColumnIndexOrThrow, so a column name the cursor lacks raises an exception instead of reading
 * a wrong index. The OrNull versions call isNull first and return Kotlin null for a SQL NULL, so
 * the typed getter is only called on non-null cells. Every function reads from the row the cursor
 * is on now, so the cursor must already be moved onto a valid row.
 */
package app.cursor

import net.sqlcipher.Cursor

/**
 * Extension functions for reading columns from Cursors.
 */

fun Cursor.getBlob(columnName: String): ByteArray {
    // The name is looked up on every call, so code that reads many rows can look the index up once
    // and call the index-based getter.
    return getBlob(getColumnIndexOrThrow(columnName))
}

/**
 * Checking isNull before the typed read lets a SQL NULL come back as null instead of as whatever
 * the typed getter returns for NULL.
 */
fun Cursor.getBlobOrNull(index: Int): ByteArray? {
    return if (isNull(index)) {
        null
    } else {
        getBlob(index)
    }
}

/**
 * The index is found once and used for both the null check and the read, so an unknown name throws
 * before anything is read.
 */
fun Cursor.getBlobOrNull(columnName: String): ByteArray? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getBlob(index)
    }
}

fun Cursor.getDouble(columnName: String): Double {
    return getDouble(getColumnIndexOrThrow(columnName))
}

fun Cursor.getDoubleOrNull(index: Int): Double? {
    return if (isNull(index)) {
        null
    } else {
        getDouble(index)
    }
}

fun Cursor.getDoubleOrNull(columnName: String): Double? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getDouble(index)
    }
}

fun Cursor.getFloat(columnName: String): Float {
    return getFloat(getColumnIndexOrThrow(columnName))
}

fun Cursor.getFloatOrNull(index: Int): Float? {
    return if (isNull(index)) {
        null
    } else {
        getFloat(index)
    }
}

fun Cursor.getFloatOrNull(columnName: String): Float? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getFloat(index)
    }
}

fun Cursor.getInt(columnName: String): Int {
    return getInt(getColumnIndexOrThrow(columnName))
}

fun Cursor.getIntOrNull(index: Int): Int? {
    return if (isNull(index)) {
        null
    } else {
        getInt(index)
    }
}

fun Cursor.getIntOrNull(columnName: String): Int? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getInt(index)
    }
}

fun Cursor.getLong(columnName: String): Long {
    return getLong(getColumnIndexOrThrow(columnName))
}

/**
 * Use this form for nullable INTEGER columns when the column index is already known.
 */
fun Cursor.getLongOrNull(index: Int): Long? {
    return if (isNull(index)) {
        null
    } else {
        getLong(index)
    }
}

fun Cursor.getLongOrNull(columnName: String): Long? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getLong(index)
    }
}

fun Cursor.getShort(columnName: String): Short {
    return getShort(getColumnIndexOrThrow(columnName))
}

fun Cursor.getShortOrNull(index: Int): Short? {
    return if (isNull(index)) {
        null
    } else {
        getShort(index)
    }
}

fun Cursor.getShortOrNull(columnName: String): Short? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getShort(index)
    }
}

fun Cursor.getString(columnName: String): String {
    return getString(getColumnIndexOrThrow(columnName))
}

fun Cursor.getStringOrNull(index: Int): String? {
    return if (isNull(index)) {
        null
    } else {
        getString(index)
    }
}

fun Cursor.getStringOrNull(columnName: String): String? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) {
        null
    } else {
        getString(index)
    }
}
