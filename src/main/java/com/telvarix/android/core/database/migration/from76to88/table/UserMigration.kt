package com.telvarix.android.core.database.migration.from76to88.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.db.SupportSQLiteDatabase

class UserMigration : TableMigration() {

    override val tableName: String = "User"

    override val createTableSql: String
        get() =
        """
        CREATE TABLE IF NOT EXISTS `$newTableName` (
            `identifier` TEXT NOT NULL, 
            `fullName` TEXT, 
            `email` TEXT COLLATE NOCASE, 
            `suspended` INTEGER, 
            `role` TEXT, 
            `shopIdentifier` TEXT NOT NULL, 
            PRIMARY KEY(`identifier`), 
            FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION 
        )
        """.trimIndent()

    override val indexStatements: List<String>
        get() = listOf(
        "CREATE INDEX IF NOT EXISTS `user_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `user_email__index` ON `$tableName` (`email`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Ascending _id means the oldest row is the one kept when later rows clash on insert.
        val cursor = database.query("SELECT * FROM $tableName ORDER BY _id ASC")

        // Each of these columns, and _id, must exist in the old table, because getColumnIndex
        // returns -1 for a missing one.
        val identifierIndex = cursor.getColumnIndex("identifier")
        val fullNameIndex = cursor.getColumnIndex("fullName")
        val emailIndex = cursor.getColumnIndex("email")
        val suspendedIndex = cursor.getColumnIndex("suspended")
        val roleIndex = cursor.getColumnIndex("role")
        val shopIdentifierIndex = cursor.getColumnIndex("shopIdentifier")

        // The whole table is buffered and the cursor is closed before any insert, so no read is
        // still open during the writes.
        val contentValuesList = mutableListOf<ContentValues>()

        while (cursor.moveToNext()) {
            // identifier and shopIdentifier are read without an isNull check. A NULL here violates
            // the new NOT NULL columns, and CONFLICT_IGNORE then skips that row.
            val identifier: String? = cursor.getString(identifierIndex)
            val fullName: String? = if (cursor.isNull(fullNameIndex)) null else cursor.getString(fullNameIndex)
            val email: String? = if (cursor.isNull(emailIndex)) null else cursor.getString(emailIndex)
            // getInt gives 0 for NULL, so the isNull check keeps an unknown value apart from 0.
            val suspended: Int? = if (cursor.isNull(suspendedIndex)) null else cursor.getInt(suspendedIndex)
            val role: String? = if (cursor.isNull(roleIndex)) null else cursor.getString(roleIndex)
            val shopIdentifier: String? = cursor.getString(shopIdentifierIndex)

            contentValuesList.add(ContentValues().apply {
                put("identifier", identifier)
                put("fullName", fullName)
                put("email", email)
                put("suspended", suspended)
                put("role", role)
                put("shopIdentifier", shopIdentifier)
            })
        }

        cursor.close()

        // Rows that clash with an already inserted one are skipped.
        contentValuesList.forEach { contentValues ->
            database.insert(newTableName, SQLiteDatabase.CONFLICT_IGNORE, contentValues)
        }
    }
}
