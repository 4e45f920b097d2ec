/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What typed and dynamic Realms share: the stored data of one file and its transactions. A
 * committed transaction writes the whole file; a failed one drops the changes.
 */
public abstract class BaseRealm implements Closeable {

    static File folder;
    private static final Map<File, Data> OPEN = new HashMap<>();

    public static final ThreadLocal<RealmObjectContext> objectContext =
            ThreadLocal.withInitial(RealmObjectContext::new);

    final RealmConfiguration configuration;
    final RealmProxyMediator mediator;
    Data data;
    private RealmSchema schema;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.mediator = configuration.getMediator();
        this.data = load(configuration.getFile());
        if (data.version < 0) {
            data.version = configuration.getSchemaVersion();
        }
    }

    public RealmSchema getSchema() {
        if (schema == null) {
            schema = new RealmSchema(this);
        }
        return schema;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        synchronized (OPEN) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configuration.getFile()))) {
                out.writeObject(data);
            } catch (IOException e) {
                throw new IllegalStateException("Could not write " + configuration.getFile(), e);
            }
        }
    }

    public void cancelTransaction() {
        synchronized (OPEN) {
            OPEN.remove(configuration.getFile());
            data = load(configuration.getFile());
        }
    }

    @Override
    public void close() {
    }

    /**
     * The row to write an object to: a new one under its primary key, or with update the one
     * stored under it. A key already stored is a constraint failure without update.
     */
    public Row rowToWrite(String className, Object primaryKey, boolean update) {
        Map<Object, Row> table = table(className);
        if (update && table.containsKey(primaryKey)) {
            return table.get(primaryKey);
        }
        if (table.containsKey(primaryKey)) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
        }
        Row row = new Row();
        table.put(primaryKey, row);
        return row;
    }

    List<Row> rows(String className) {
        return new ArrayList<>(table(className).values());
    }

    void deleteRows(String className, Collection<Row> rows) {
        table(className).values().removeAll(rows);
    }

    public <E extends RealmModel> E newObject(Class<E> clazz, Row row) {
        ColumnInfo columnInfo = getSchema().getColumnInfo(clazz);
        return mediator.newInstance(clazz, this, row, columnInfo, false, Collections.emptyList());
    }

    private Map<Object, Row> table(String className) {
        return data.tables.computeIfAbsent(className, name -> new LinkedHashMap<>());
    }

    private static Data load(File file) {
        synchronized (OPEN) {
            return OPEN.computeIfAbsent(file, f -> {
                if (!f.exists()) {
                    return new Data();
                }
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                    return (Data) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("Could not read " + f, e);
                }
            });
        }
    }

    /** A Realm file: its schema version, its rows by class and primary key, its class fields. */
    static class Data implements Serializable {
        long version = -1;
        final Map<String, LinkedHashMap<Object, Row>> tables = new HashMap<>();
        final Map<String, LinkedHashSet<String>> fields = new HashMap<>();
        final Map<String, String> primaryKeys = new HashMap<>();
        final Set<String> requiredFields = new LinkedHashSet<>();
    }

    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue,
                List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
        }
    }
}
