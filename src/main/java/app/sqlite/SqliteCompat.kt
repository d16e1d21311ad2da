/*
 * Fixed compatibility answers for SupportSQLiteDatabase: execSql always throws
 * UnsupportedOperationException whatever its arguments, and isWalEnabled always returns false.
 */
package app.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

internal object SqliteCompat {
    // Executing SQL this way is not supported.
    @JvmStatic
    fun execSql(db: SupportSQLiteDatabase, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<Any?>?) {
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun isWalEnabled(db: SupportSQLiteDatabase): Boolean {
        return false
    }
}
