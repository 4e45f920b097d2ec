/*
 * Base class for records that are read through Android's ContentResolver and turned into Java
 * objects by reflection. The static lookups build a selection on one column and query a content
 * URI. Each cursor row becomes a new instance of the requested class: column names are matched to
 * field names anywhere in the class hierarchy. DataObject itself holds only an identifier, which
 * drives equality, hashing and Parcel serialization. Subclasses declare the other fields that the
 * row mapper fills.
 */
package com.telvarix.android.core.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.utils.DateTimeUtils;
import com.telvarix.android.core.utils.Logger;
import com.telvarix.android.core.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DataObject implements Parcelable {

    /**
     * The row mapper looks up a no-argument constructor on the concrete class and makes it
     * accessible, so each subclass read through getObjects needs one, of any visibility.
     */
    protected DataObject() {}

    /**
     * Counterpart of writeToParcel: it reads back the single string written there.
     */
    protected DataObject(Parcel in) {
        identifier = in.readString();
    }

    protected static <T extends DataObject> T getObject(Context context, Uri baseUri, String identifier, Class<T> klass) {
        // Looks up by the "identifier" column, whose name matches the private field that the
        // mapper fills.
        return getObject(context, baseUri, "identifier", identifier, klass);
    }

    protected static <T extends DataObject> T getObject(Context context, Uri baseUri, String field, String value, Class<T> klass) {
        // Asks for at most one row through the limit parameter. It returns the first mapped
        // object, or null when nothing matched, the URI is null or no cursor came back.
        List<T> objects = getObjects(context, baseUri, field, value, 1, null, klass);
        return objects.size() > 0 ? objects.get(0) : null;
    }

    protected static <T extends DataObject> List<T> getObjects(Context context, Uri baseUri, String field, String value, Integer limit, String orderBy, Class<T> klass) {
        // A null value becomes a null array, which turns the selection into an IS NULL test
        // instead of an IN list.
        return getObjects(context, baseUri, field, value != null ? new String[] {value} : null, limit, orderBy, klass);
    }

    protected static <T extends DataObject> List<T> getObjects(Context context, Uri baseUri, String field, String[] values, Integer limit, String orderBy, Class<T> klass) {
        List<T> result = new ArrayList<>(values != null ? values.length : 0);
        String selection;
        // There are three selection shapes. A field with values gives an IN list of "?"
        // placeholders built by StringUtils.repeat, bound in order to the values as selection
        // arguments. A field with null values gives IS NULL. No field gives a null selection,
        // which matches every row.
        if (field != null && values != null) {
            selection = "`" + field + "` IN (" + StringUtils.repeat("?", ",", values.length) + ")";
        } else if (field != null) {
            selection = "`" + field + "` IS NULL";
        } else {
            selection = null;
        }

        // A null base URI skips the query and returns the empty list.
        if (baseUri != null) {
            Uri uri = baseUri;
            // The limit goes as a "limit" query parameter on the URI, not into the selection.
            // Nothing in this method applies it, so it only takes effect if the content provider
            // reads that parameter.
            if (limit != null)
                uri = uri.buildUpon().appendQueryParameter("limit", Integer.toString(limit)).build();
            // A null projection asks for all columns, so every column is available for matching
            // against field names.
            Cursor cursor = context.getContentResolver().query(uri, null, selection, values, orderBy);
            // ContentResolver.query can return null, and in that case the result stays empty.
            if (cursor != null) {
                List<T> objects = createObjectsFromCursor(cursor, klass);
                result.addAll(objects);
                // The mapper restores the cursor position but never closes the cursor, so it is
                // closed here after mapping.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Decodes the tri-state produced by toInt: a negative value gives null, 0 gives false and a
     * positive value gives true. For example, toInt(null) is -1, and toBooleanObject(-1) gives
     * null back.
     */
    protected static Boolean toBooleanObject(int value) {
        if (value < 0) {
            return null;
        } else {
            return value > 0;
        }
    }

    /**
     * Encodes a nullable Boolean as -1, 0 or 1, so that an int column can hold an unset value.
     */
    protected static int toInt(Boolean value) {
        if (value == null) {
            return -1;
        } else {
            return value ? 1 : 0;
        }
    }

    /**
     * Same lookup as by identifier, but the URI comes from TelvarixContentProvider.getServiceUri
     * for the given service and path.
     */
    public static <T extends DataObject> T getObject(Context context, TelvarixContentProvider.Service service, String path, String identifier, Class<T> klass) {
        return getObject(context, TelvarixContentProvider.getServiceUri(service, path), identifier, klass);
    }

    protected static <T extends DataObject> List<T> getObjects(Context context, TelvarixContentProvider.Service service, String path, String field, String value, Integer limit, String orderBy, Class<T> klass) {
        return getObjects(context, TelvarixContentProvider.getServiceUri(service, path), field, value != null ? new String[] {value} : null, limit, orderBy, klass);
    }

    private static <T extends DataObject> List<T> createObjectsFromCursor(Cursor cursor, Class<T> klass) {
        // Maps every row, since indexTo is count minus one. An empty cursor gives indexTo -1 and
        // an empty list.
        return createObjectsFromCursor(cursor, klass, 0, cursor.getCount() - 1);
    }

    private static <T extends DataObject> List<T> createObjectsFromCursor(Cursor cursor, Class<T> klass, int indexFrom, int indexTo) {

        List<T> list = new ArrayList<>(indexTo - indexFrom + 1);
        int initialPosition = cursor.getPosition();
        // Moves to one row before indexFrom so that the first moveToNext lands on indexFrom. When
        // indexFrom is 0, the target is -1, the before-first position.
        if ((indexFrom - 1) != initialPosition)
            cursor.moveToPosition(indexFrom - 1);
        try {
            Constructor<T> constructor = klass.getDeclaredConstructor();
            constructor.setAccessible(true);

            // The name map is built once per call and includes superclass fields. That is how
            // DataObject's private identifier gets filled from a column named identifier.
            Field[] fields = getDeclaredFields(klass);
            Map<String, Field> fieldsMapping = new HashMap<>(fields.length);
            for (Field f : fields) {
                fieldsMapping.put(f.getName(), f);
            }

            // The position is checked before each move, so the range is inclusive. With indexFrom
            // 2 and indexTo 4, the cursor starts at 1 and reads rows 2, 3 and 4, then stops
            // because 4 < 4 is false. moveToNext also ends the loop after the last row.
            while (cursor.getPosition() < indexTo && cursor.moveToNext()) {
                T item = constructor.newInstance();
                String[] cursorFields = cursor.getColumnNames();
                for (String cursorField : cursorFields) {
                    // Columns with no field of the same name are ignored. Fields with no matching
                    // column keep whatever the no-argument constructor set.
                    Field f = fieldsMapping.get(cursorField);
                    if (f != null) {
                        String fieldClassName = f.getType().getName();
                        Object value = getValueFromCursorField(fieldClassName, cursor, cursor.getColumnIndex(cursorField));
                        // A null value leaves the field as the constructor set it instead of
                        // overwriting it. Null comes from an unlisted type, a NULL Boolean column
                        // or an unparseable date.
                        if (value != null) {
                            // Needed because mapped fields, such as identifier, can be private.
                            f.setAccessible(true);
                            f.set(item, value);
                        }
                    }
                }
                list.add(item);
            }
        } catch (InstantiationException e) {
            Logger.error("Error while creating object. Does your DatabaseModel class have a visible empty constructor?", e);
        } catch (IllegalAccessException e) {
            Logger.error("Error while creating object.", e);
        } catch (NoSuchMethodException e) {
            Logger.error("Error looking up method.", e);
        } catch (InvocationTargetException e) {
            Logger.error("Error looking up method.", e);
        } finally {
            // Restores the caller's cursor position whether or not mapping succeeded.
            cursor.moveToPosition(initialPosition);
        }
        return list;
    }

    /**
     * Picks the Cursor getter from the field's Java type name; "[B" is the runtime name of byte[].
     * Any type not listed, including boxed Integer or Long, falls through to null, so such fields
     * are never filled.
     */
    private static Object getValueFromCursorField(String fieldClassName, Cursor cursor, int columnIndex) {

        switch (fieldClassName) {
            case "java.lang.String":
                return cursor.getString(columnIndex);
            case "int":
                return cursor.getInt(columnIndex);
            case "double":
                return cursor.getDouble(columnIndex);
            case "short":
                return cursor.getShort(columnIndex);
            case "boolean":
                // Any nonzero stored value reads as true for a primitive boolean.
                return cursor.getShort(columnIndex) != 0;
            case "java.lang.Boolean":
                // A boxed Boolean keeps SQL NULL as null instead of turning it into false.
                return !cursor.isNull(columnIndex)
                        ? (cursor.getShort(columnIndex) != 0)
                        : null;
            case "long":
                return cursor.getLong(columnIndex);
            case "float":
                return cursor.getFloat(columnIndex);
            case "[B":
                return cursor.getBlob(columnIndex);
            case "org.joda.time.DateTime":
                // Tries the ISO date-time parser first, then DateTimeUtils.parseDate. If both
                // throw, it logs the text and falls through to return null, so the field stays
                // unset.
                String dateTimeStr = cursor.getString(columnIndex);
                if (dateTimeStr != null) {
                    try {
                        return DateTimeUtils.parseIsoDateTime(dateTimeStr);
                    } catch (IllegalArgumentException e) {
                        try {
                            return DateTimeUtils.parseDate(dateTimeStr);
                        } catch (IllegalArgumentException ex) {
                            Logger.error("Error parsing date " + dateTimeStr);
                        }
                    }
                }
        }
        return null;
    }

    /**
     * Walks klass and every superclass up to Object, collecting private and static declared fields
     * as well.
     */
    private static Field[] getDeclaredFields(Class<?> klass) {
        Set<Field> fields = new HashSet<>(10);
        Class<?> cls = klass;
        while (cls != null) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }
        return fields.toArray(new Field[fields.size()]);
    }

    @Override
    public boolean equals(Object o) {
        // Object.equals is identity, so the same instance is always equal to itself.
        if (super.equals(o)) {
            return true;
        } else if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        try {
            DataObject dataModel = (DataObject) o;
            // Two instances of one class that both have no identifier count as equal, so they
            // collapse into one entry in a HashSet.
            String objectIdentifier = dataModel.getIdentifier();
            //Does both object have a null identifier?
            if (objectIdentifier == null && identifier == null) {
                return true;
            }
            //Does both object have the same identifier?
            if (objectIdentifier != null && objectIdentifier.equals(identifier)) {
                return true;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Without an identifier this returns 0, matching equals for null identifiers.
        return identifier != null ? identifier.hashCode() : 0;
    }

    /**
     * There is no setter. The identifier is set only by the row mapper or by the Parcel
     * constructor.
     */
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the identifier is written. A subclass with more state must write it after calling
        // super and read it back in the same order after its super Parcel constructor.
        dest.writeString(identifier);
    }

    /**
     * The name must stay "identifier", because both the column name used by getObject and the
     * reflective name match depend on it.
     */
    private String identifier;

}
