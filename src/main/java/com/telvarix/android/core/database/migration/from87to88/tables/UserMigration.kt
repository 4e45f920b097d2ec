/*
 * Rebuilds the User table, whose rows each belong to a Shop, but copies rows through app code
 * rather than with one INSERT ... SELECT. copyData reads the old table ordered by _id into a list
 * of ContentValues and then closes the cursor. It then inserts each entry into newTableName and
 * skips any row the new table rejects on a unique, primary-key or NOT NULL constraint.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class UserMigration : TableMigration() {

    override val tableName = "User"

    /**
     * The foreign key uses ON DELETE NO ACTION, so with enforcement on, a Shop that still has
     * users cannot be deleted. email uses COLLATE NOCASE.
     */
    override fun createTableSql() = "CREATE TABLE IF NOT EXISTS `$newTableName` (" +
        "`identifier` TEXT NOT NULL, " +
        "`fullName` TEXT, " +
        "`email` TEXT COLLATE NOCASE, " +
        "`suspended` INTEGER, " +
        "`role` TEXT, " +
        "`shopIdentifier` TEXT NOT NULL, " +
        "PRIMARY KEY(`identifier`), " +
        "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )"

    /**
     * The unique email index compares values with the column's NOCASE collation, so building it
     * fails if two rows hold emails that differ only in letter case.
     */
    override fun createIndexes() = listOf(
        "CREATE INDEX IF NOT EXISTS `user_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`user_email__index` ON `$tableName` (`email`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Ordering by _id fixes the insert order, so when two rows clash on identifier, the one
        // with the lower _id goes in first and is kept.
        val cursor: Cursor = database.query("SELECT * FROM $tableName ORDER BY _id ASC")

        val identifierIndex = cursor.getColumnIndex("identifier")
        val fullNameIndex = cursor.getColumnIndex("fullName")
        val emailIndex = cursor.getColumnIndex("email")
        val suspendedIndex = cursor.getColumnIndex("suspended")
        val roleIndex = cursor.getColumnIndex("role")
        val shopIdentifierIndex = cursor.getColumnIndex("shopIdentifier")

        // Every row is buffered here before any insert, so reading finishes and the cursor is
        // closed before the first write.
        val cvs: MutableList<ContentValues> = ArrayList()
        while (cursor.moveToNext()) {
            val identifier = cursor.getString(identifierIndex)
            val fullName: String? =
                if (cursor.isNull(fullNameIndex)) null else cursor.getString(fullNameIndex)
            val email: String? =
                if (cursor.isNull(emailIndex)) null else cursor.getString(emailIndex)
            val suspended: Int? =
                if (cursor.isNull(suspendedIndex)) null else cursor.getInt(suspendedIndex)
            val role: String? =
                if (cursor.isNull(roleIndex)) null else cursor.getString(roleIndex)
            val shopIdentifier = cursor.getString(shopIdentifierIndex)

            cvs.add(ContentValues().apply {
                put("identifier", identifier)
                put("fullName", fullName)
                put("email", email)
                put("suspended", suspended)
                put("role", role)
                put("shopIdentifier", shopIdentifier)
            })
        }
        cursor.close()

        // CONFLICT_IGNORE skips a row that breaks a unique, primary-key or NOT NULL constraint,
        // such as a NULL identifier or shopIdentifier, instead of failing the migration.
        cvs.forEach { cv ->
            database.insert(
                newTableName,
                SQLiteDatabase.CONFLICT_IGNORE,
                cv
            )
        }
    }
}
