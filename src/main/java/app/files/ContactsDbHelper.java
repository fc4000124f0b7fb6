/*
 * Opens the local SQLite file Contactos.sqlite at schema version 1 and creates its one table,
 * contactos, with an auto-incrementing _id and three text columns: codigo, fila and aux.
 */
package app.files;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDbHelper extends SQLiteOpenHelper {

    public ContactsDbHelper(Context ctx){
        super(ctx,"Contactos.sqlite",null,1);
    }

    public void onCreate(SQLiteDatabase db){
        //--Aqui creamos las tablas correspondientes a la base de datos
        db.execSQL("CREATE TABLE contactos (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT,fila TEXT,aux TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion){
        // Any version change drops the table, so every stored row is lost before the empty table
        // is created again.
        db.execSQL("DROP TABLE IF EXISTS contactos");
        db.execSQL("CREATE TABLE contactos (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT,fila TEXT,aux TEXT )");
    }
}
