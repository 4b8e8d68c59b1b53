/*
 * Stores the students returned by the last login in one SQLite table. addLoginDetails wipes the
 * table and inserts the new list in one transaction, and getDetails reads the rows back in
 * insertion order. Each method closes the helper when done, so every call opens the database
 * again.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model.LoginModel;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "school_portal.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOGIN = "login_details";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet; the AUTOINCREMENT id
        // records insertion order, which getDetails sorts by.
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, login_id TEXT, "
                + "student_id TEXT, student_name TEXT, class_name TEXT, section_name TEXT, institution_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // a new login replaces the students of the last one
    public void addLoginDetails(ArrayList<LoginModel> loginModelArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Because the delete is inside the transaction, anything that throws before
            // setTransactionSuccessful makes endTransaction roll it back, and the previous
            // students stay. An empty list leaves the table empty.
            db.delete(TABLE_LOGIN, null, null);
            for (LoginModel loginModel : loginModelArrayList) {
                ContentValues values = new ContentValues();
                values.put("login_id", loginModel.loginId);
                values.put("student_id", loginModel.studentId);
                values.put("student_name", loginModel.studentName);
                values.put("class_name", loginModel.className);
                values.put("section_name", loginModel.sectionName);
                values.put("institution_name", loginModel.institutionName);
                db.insert(TABLE_LOGIN, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        close();
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        // Ordering by id returns students in the order they were inserted, so the first student of
        // the login comes first; an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_LOGIN, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            LoginModel loginModel = new LoginModel();
            // getColumnIndexOrThrow throws if a column is missing; a NULL cell comes back as a
            // null string.
            loginModel.loginId = cursor.getString(cursor.getColumnIndexOrThrow("login_id"));
            loginModel.studentId = cursor.getString(cursor.getColumnIndexOrThrow("student_id"));
            loginModel.studentName = cursor.getString(cursor.getColumnIndexOrThrow("student_name"));
            loginModel.className = cursor.getString(cursor.getColumnIndexOrThrow("class_name"));
            loginModel.sectionName = cursor.getString(cursor.getColumnIndexOrThrow("section_name"));
            loginModel.institutionName = cursor.getString(cursor.getColumnIndexOrThrow("institution_name"));
            loginModelArrayList.add(loginModel);
        }
        cursor.close();
        close();
        return loginModelArrayList;
    }
}
