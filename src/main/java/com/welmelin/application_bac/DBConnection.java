/*
 * Reads a prebuilt SQLite file named by BDname and turns rows of the tables spec, mawade and exo
 * into lists of cat, mdl and exo_obj objects. Each query method first calls opendatabase, which
 * opens the file read-only once and reuses that handle while it stays open. close releases it
 * along with the helper. On any error a method shows a toast and returns the rows gathered so far,
 * which may be none. Nothing here creates tables, so the file must already exist, which
 * MainActivity ensures by copying it from assets before the first query.
 */
package com.welmelin.application_bac;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class DBConnection extends SQLiteOpenHelper {
    static final String BDname="bdd2.db";
    /**
     * opendatabase opens the file directly and bypasses the helper's versioning, so this value
     * only matters through getReadableDatabase or getWritableDatabase, which these methods don't
     * call.
     */
    static final int version =4 ;
  private static String DB_PATH = "/data/data/com.welmelin.application_bac/databases/";
    private Context mycontext=null;
    /**
     * Shared by every query method: it is opened lazily by opendatabase and released by close.
     */
    public  SQLiteDatabase myDataBase;
    public DBConnection(Context mycontext )
    {
        super(mycontext,BDname,null,version);
        this.mycontext=mycontext;


    }
    /**
     * Left empty because the tables come from the copied database file rather than being created
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

 public void opendatabase(){
       // This is the same path that MainActivity.existe_bdd checks and copy_bdd writes to.
       String mypath = mycontext.getDatabasePath(BDname).getPath();

      // Every query calls this method, so after the first open each later call only costs this
      // check.
      if (myDataBase != null && myDataBase.isOpen()){
          return;
      }

      // Read-only, so these methods can only query. If the file is absent, opening fails and the
      // calling method's catch shows the error.
      myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READONLY);



    }

    @Override
    public void close() {
        // The handle is null if close runs before any query has opened the file.
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    public ArrayList<cat> get_all_categories() {

        ArrayList<cat> all_obj = new ArrayList<cat>();

        try {
            this.opendatabase();
            // Columns are read by name through getColumnIndex, so their order in the table doesn't
            // matter.
            String q = "SELECT * FROM " + "spec";
            Cursor c = myDataBase.rawQuery(q, null);
            // looping through all rows
            c.moveToFirst();
            // On an empty result the cursor is already past the end after moveToFirst, so the loop
            // runs zero times and an empty list is returned.
            while (!c.isAfterLast()) {
cat obj = new cat(c.getInt(c
                        .getColumnIndex("id")), c.getString(c
                        .getColumnIndex("nom")),c.getString(c
                        .getColumnIndex("psy")));
                all_obj.add(obj);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            Toast.makeText(mycontext, ":" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();

        }

        // Never null: on failure this is whatever was added before the exception, often an empty
        // list.
        return all_obj;
    }
    public ArrayList<mdl> get_all_mdl(int spec) {

        ArrayList<mdl> all_obj = new ArrayList<mdl>();

        try {
            this.opendatabase();
            // The category id is inlined into the SQL, e.g. spec = 3 gives SELECT * FROM mawade
            // where spec = 3.
            String q = "SELECT * FROM " + "mawade where spec = "+spec;
            Cursor c = myDataBase.rawQuery(q, null);
            // looping through all rows
            c.moveToFirst();
            while (!c.isAfterLast()) {
mdl obj = new mdl(c.getInt(c
                        .getColumnIndex("id")),c.getInt(c
                        .getColumnIndex("spec")), c.getString(c
                        .getColumnIndex("nom")),c.getString(c
                        .getColumnIndex("psy")),c.getString(c
                        .getColumnIndex("code")));
                all_obj.add(obj);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            Toast.makeText(mycontext, ":" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();

        }

        return all_obj;
    }
    public ArrayList<mdl> get_all_mdl_exo(int spec) {

        ArrayList<mdl> all_obj = new ArrayList<mdl>();

        try {
            this.opendatabase();
            // Same rows as get_all_mdl for this category, further limited to those with rev = 1.
            String q = "SELECT * FROM " + "mawade where rev = 1 and spec = "+spec;
            Cursor c = myDataBase.rawQuery(q, null);
            // looping through all rows
            c.moveToFirst();
            while (!c.isAfterLast()) {
mdl obj = new mdl(c.getInt(c
                        .getColumnIndex("id")),c.getInt(c
                        .getColumnIndex("spec")), c.getString(c
                        .getColumnIndex("nom")),c.getString(c
                        .getColumnIndex("psy")),c.getString(c
                        .getColumnIndex("code")));
                all_obj.add(obj);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            Toast.makeText(mycontext, ":" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();

        }

        return all_obj;
    }
    public ArrayList<exo_obj> get_all_content_exo(int idm) {

        ArrayList<exo_obj> all_obj = new ArrayList<exo_obj>();

        try {
            this.opendatabase();
            // idm picks the parent row, and each exo row carries only id, nom and code.
            String q = "SELECT * FROM " + "exo where idm = "+idm;
            Cursor c = myDataBase.rawQuery(q, null);
            // looping through all rows
            c.moveToFirst();
            while (!c.isAfterLast()) {
exo_obj obj = new exo_obj(c.getInt(c
                        .getColumnIndex("id")), c.getString(c
                        .getColumnIndex("nom")),c.getString(c
                        .getColumnIndex("code")));
                all_obj.add(obj);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            Toast.makeText(mycontext, ":" + e.getMessage(), Toast.LENGTH_LONG)
                    .show();

        }

        return all_obj;
    }
}
