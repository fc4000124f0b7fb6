/*
 * Writes rows to and reads rows from the contactos table through ContactsDbHelper. Each call
 * builds its own helper, opens the database, does its one job and closes it, so the calls need no
 * set-up order. The dbHelper field only holds the helper from the latest call. Export turns the
 * rows whose codigo matches into semicolon-separated text under a fixed header line.
 */
package app.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContactsStore {
    ContactsDbHelper dbHelper;
    public void insertContact(Context ctx, String codigo, String fila, String aux){
        dbHelper = new ContactsDbHelper(ctx);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //--Preparo los valores que se insertaran a la base de datos
        ContentValues values = new ContentValues();
        values.put("codigo",codigo);
        values.put("fila",fila);
        values.put("aux",aux);

        // The single insert runs inside a transaction that is marked successful, so it commits
        // when endTransaction runs.
        db.beginTransaction();
        db.insert("contactos",null,values);
        db.setTransactionSuccessful();
        db.endTransaction();

        //--Cerramos la base de datos
        db.close();
    }

    public String exportContacts(final Context ctx, final String codigo){
        dbHelper = new ContactsDbHelper(ctx);
        String csv = "Number;Date;First name;Mobile;e-mail;Photo Path;Rest\n";
        SQLiteDatabase db  = dbHelper.getReadableDatabase();
        // LIKE treats % and _ inside codigo as wildcards. Rows come back in ascending _id order,
        // oldest first.
        Cursor cursor =db.query("contactos",new String []{"_id","codigo","fila","aux"},"codigo LIKE ?",new String[]{String.valueOf(codigo)},null,null,"_id ASC");
        //--Nos aseguramos de que existe al menos un registro
        if(cursor.moveToFirst()){
            //--Recorremos el cursos hasta que no haya más registros
            int index=1;
            do{
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String fila = cursor.getString(cursor.getColumnIndex("fila"));
                String aux = cursor.getString(cursor.getColumnIndex("aux"));
                System.out.println(id+" "+fila+" "+aux);
                // Rows are numbered from 1 in cursor order. For example, a second match with fila
                // "x" adds "2;x;". The aux value is only printed.
                csv+=index+";"+fila+";\n";
                index++;
            }while(cursor.moveToNext());
        }else{
            System.out.println("No hay registros");
        }
        cursor.close();
        db.close();
        return csv;
    }
}
