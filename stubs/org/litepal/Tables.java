// Stands in for LitePal, which no registry here serves: a table per model class, a column per
// declared field (the field _id or id as id), in the SQLite database that assets/litepal.xml names.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

public final class Tables {
    private static Context context;
    private static String name;
    private static SQLiteDatabase db;

    static void open(Context app) {
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            Element dbname = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("dbname").item(0);
            name = dbname.getAttribute("value") + ".db";
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        context = app;
        if (db != null) db.close();
        db = null;
    }

    private static String column(Field field) {
        return field.getName().equals("_id") ? "id" : field.getName();
    }

    private static List<Field> fields(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Field field : model.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static SQLiteDatabase db(Class<?> model) {
        if (db == null) db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + model.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(model)) {
            if (!column(field).equals("id")) sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql + ")");
        return db;
    }

    static <T> List<T> find(Class<T> model, String order) throws ReflectiveOperationException {
        List<T> rows = new ArrayList<>();
        Constructor<?> constructor = model.getConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] placeholders = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            placeholders[i] = types[i] == String.class ? "" : types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
        }
        List<Field> fields = fields(model);
        try (Cursor cursor = db(model).query(model.getSimpleName(), null, null, null, null, null, order)) {
            while (cursor.moveToNext()) {
                T row = model.cast(constructor.newInstance(placeholders));
                for (Field field : fields) {
                    int i = cursor.getColumnIndexOrThrow(column(field));
                    // Only String and long fields round-trip in this stub: every other type is
                    // declared INTEGER and set from getLong, and saving casts non-Long values to
                    // String. LitePal itself also stores fields such as int, boolean and double.
                    field.set(row, field.getType() == String.class ? cursor.getString(i) : cursor.getLong(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    public static boolean saveOrUpdate(Object row, String... conditions) throws ReflectiveOperationException {
        String table = row.getClass().getSimpleName();
        ContentValues values = new ContentValues();
        Field id = null;
        for (Field field : fields(row.getClass())) {
            Object value = field.get(row);
            if (column(field).equals("id")) id = field;
            else if (value instanceof Long) values.put(field.getName(), (Long) value);
            else values.put(field.getName(), (String) value);
        }
        SQLiteDatabase db = db(row.getClass());
        if (db.update(table, values, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length)) > 0) return true;
        long rowId = db.insert(table, null, values);
        if (rowId != -1) id.setLong(row, rowId);
        return rowId != -1;
    }

    public static int delete(Object row) throws ReflectiveOperationException {
        for (Field field : fields(row.getClass())) {
            if (column(field).equals("id")) return db(row.getClass()).delete(row.getClass().getSimpleName(), "id = ?", new String[] {String.valueOf(field.get(row))});
        }
        return 0;
    }
}
