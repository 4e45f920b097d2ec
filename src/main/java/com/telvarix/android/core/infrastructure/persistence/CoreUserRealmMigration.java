/*
 * Upgrades the user Realm schema from any earlier version by running a chain of version checks.
 * Each block runs when oldVersion is at or below its threshold, so the blocks are cumulative.
 * Older realms pass through every later step, including steps that delete classes created by
 * earlier ones. For any oldVersion up to 7, the last block runs and removes the four classes it
 * names.
 */
package com.telvarix.android.core.infrastructure.persistence;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import javax.inject.Inject;

/**
 * Realm migration for the Core's user realm.
 */
class CoreUserRealmMigration implements RealmMigration {

    @Inject
    CoreUserRealmMigration() {

    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Worked example, oldVersion 3: this block creates CreateDepositOperationState. The next
        // block creates the two refund classes, and the field step touches
        // PerformWechatPayTransactionOperationState. The version 6 step then removes the deposit
        // class and the version 7 step removes the rest.
        if(oldVersion <= 3) {
            schema.create("CreateDepositOperationState")
                .addField("operationIdentifier", String.class)
                .addField("serialisedStatus", String.class)
                .addPrimaryKey("operationIdentifier")
                .setRequired("operationIdentifier", true)
                .setRequired("serialisedStatus", true);
        }

        // Realm String fields are nullable unless marked required. In the tracker class,
        // operationIdentifier and serialisedError are therefore left nullable, while the other
        // fields are not.
        if(oldVersion <= 4) {
            schema.create("RefundTransactionOperationState")
                .addField("operationIdentifier", String.class)
                .addField("serialisedStatus", String.class)
                .addField("transactionIdentifier", String.class)
                .addPrimaryKey("operationIdentifier")
                .setRequired("operationIdentifier", true)
                .setRequired("serialisedStatus", true)
                .setRequired("transactionIdentifier", true);

            schema.create("RefundTransactionProgressTrackerState")
                .addField("identifier", String.class)
                .addField("operationIdentifier", String.class)
                .addField("serialisedError", String.class)
                .addField("serialisedStatus", String.class)
                .addField("transactionIdentifier", String.class)
                .addPrimaryKey("identifier")
                .setRequired("identifier", true)
                .setRequired("serialisedStatus", true)
                .setRequired("transactionIdentifier", true);
        }

        if(oldVersion <= 5) {
            RealmObjectSchema transactionOperationSchema =
                schema.get("PerformWechatPayTransactionOperationState");

            // The hasField check skips adding a field that already exists, since adding a
            // duplicate field would fail and abort the migration.
            if(!transactionOperationSchema.hasField("isTestTransaction")) {
                transactionOperationSchema.addField("isTestTransaction", boolean.class);
            }
        }


        // Example, oldVersion 6: only this block and the version 7 block run.
        if(oldVersion <= 6) {
            schema.remove("CreateDepositOperationState");
        }

        // With oldVersion 8 or higher, no block runs and the schema is left unchanged.
        if(oldVersion <= 7) {
            schema.remove("RefundTransactionOperationState");
            schema.remove("RefundTransactionProgressTrackerState");
            schema.remove("PerformWechatPayTransactionOperationState");
            schema.remove("WechatPayPaymentProgressTrackerState");
        }
    }
}
