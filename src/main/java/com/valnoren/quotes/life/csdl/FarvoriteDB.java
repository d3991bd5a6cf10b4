/*
 * Keeps favorite quotes in a local SQLite table of id and content text. One shared helper is
 * created by newInstance(context) and fetched by getInstances, which throws if newInstance has not
 * run yet. insertFarvorite stores a ModelSms's id and content, getListFarvorite rebuilds every row
 * as a favorite ModelSms, and delete removes a row by id.
 */
package com.valnoren.quotes.life.csdl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnoren.quotes.life.model.ModelSms;

import java.util.ArrayList;
import java.util.List;

public class FarvoriteDB extends SQLiteOpenHelper {

    public static final String DATA_BASE_NAME = "farvorite.db";
    public static final String _id = "id";
    public static final String CONTENT = "content";
    public static final String FARVORITE_NAME = "farvorite";
    /**
     * id is the primary key, so inserting an id that is already present fails inside SQLite.
     * SQLiteDatabase.insert then returns -1 and leaves the stored row unchanged.
     */
    private static final String CREAT_HISTORY_TABLE = "CREATE TABLE " + FARVORITE_NAME + " ("
            + _id + " TEXT PRIMARY KEY,"
            + CONTENT + " TEXT)";
    private static final String SQL_DELETE_HISTORY = "DROP TABLE IF EXISTS " + FARVORITE_NAME;
    private static FarvoriteDB dbHelper;

    public static FarvoriteDB getInstances() {
        if (dbHelper == null) {
            throw new RuntimeException("dbHelper is null");
        }
        return dbHelper;
    }

    /**
     * Later calls keep the first helper and ignore their context.
     */
    public static void newInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new FarvoriteDB(context);
        }
    }

    public FarvoriteDB(Context context) {
        super(context, DATA_BASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREAT_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema version is 1, and any upgrade drops the table, so saved favorites are lost
        // before onCreate recreates it.
        db.execSQL(SQL_DELETE_HISTORY);
        onCreate(db);
    }


    public void insertFarvorite(ModelSms smsModel) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_id, smsModel.getId());
        contentValues.put(CONTENT, smsModel.getContent());
        database.insert(FARVORITE_NAME, null, contentValues);
    }


    public List<ModelSms> getListFarvorite() {
        List<ModelSms> list = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + FARVORITE_NAME, null);
        while (cursor.moveToNext()) {
            // The country code is not stored, so each rebuilt item gets "OT" and has favorite set
            // to true.
            ModelSms model = new ModelSms(
                    cursor.getString(cursor.getColumnIndex(_id)),
                    "OT",
                    cursor.getString(cursor.getColumnIndex(CONTENT)),
                    true);
            // Adding at index 0 reverses the cursor order: rows read as A, B, C end up as C, B, A.
            list.add(0, model);
        }
        cursor.close();
        return list;
    }
    public void delete(String id){
        SQLiteDatabase database = getWritableDatabase();
        database.delete(FARVORITE_NAME,_id  +" = ? ",new String[]{id});
    }

}
