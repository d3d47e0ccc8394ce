/*
 * Wraps a SQLite database with two tables: Favoritos (name, url and an inicial flag marking the
 * start page) and Historial (url, date, time). The constructor opens a writable handle kept in db.
 * On a fresh database that first open runs onCreate, which creates both tables and seeds a Google
 * bookmark as the start page. Each query method reuses the shared cursor field c and closes it
 * before returning, so overlapping calls would share one cursor.
 */
package es.norberio.supreme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.norberio.supreme.dialogs.Favorito;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

public class DB  extends SQLiteOpenHelper{

	Cursor c;
	String sqlCreate="CREATE TABLE Favoritos (nombre TEXT, url TEXT, inicial INTEGER)";
	String sqlHistory = "CREATE TABLE Historial (url TEXT, fecha TEXT, hora TEXT)";
	
    private SQLiteDatabase db;


    public DB(Context contexto, String nombre,SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
        // Opening the database here runs onCreate on a fresh file, so both tables exist before any
        // other method is called.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        //Se ejecutan las sentencias SQL de creación de las tablas
        d.execSQL(sqlCreate);
        d.execSQL(sqlHistory);
        
        ContentValues nuevoRegistro = new ContentValues();
        nuevoRegistro.put("nombre", "Google");
        nuevoRegistro.put("url", "https://www.google.com");
        nuevoRegistro.put("inicial", 1);
		d.insert("Favoritos", null, nuevoRegistro);
    }

    /**
     * Version changes leave the schema and the stored rows untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase d, int versionAnterior, int versionNueva) {

    }

    public ArrayList<String> getHistorial() {
    	ArrayList<String> lista = new ArrayList<>();

		//Recorremos el cursor hasta llegar al final
		c = db.rawQuery("SELECT url,fecha,hora FROM Historial", null);
		if (c.moveToFirst()) {
			do {
				String url = c.getString(0);
				String fecha=c.getString(1);
				String hora=c.getString(2);
				// The stored fecha already begins with a newline, so each entry shows the url
				// followed by two line breaks, then the date and time.
				lista.add(url+"\n "+fecha+"    "+hora);
			} while (c.moveToNext());
		}
		// The query has no ORDER BY; for this rowid table SQLite usually returns rows in insertion
		// order, so reversing lists the newest first.
		Collections.reverse(lista);
		c.close();
		

		return lista;
	}

	/**
	 * Clears the flag on every row, then sets it on rows with the given url. Duplicate urls all
	 * become flagged, and an unknown url leaves no row flagged.
	 */
	public void setPaginaInicial(Favorito fav) {
		ContentValues valores = new ContentValues();

			valores.put("inicial", 0);
		db.update("Favoritos", valores, "1=1", null);

	    
	        String[] args = new String[] {fav.getUrl()};
	        // put replaces the earlier "inicial" value in the reused ContentValues.
	        valores.put("inicial", 1);
            db.update("Favoritos", valores, "url=?", args);
	}
	/**
	 * @return la página de inicio según la base de datos
	 **/
	public String getPaginaInicial() {
		// Scans every row, and the last flagged row wins. With none flagged, it falls back to the
		// first row's url. That fallback relies on at least one row existing, which borrarFavorito
		// keeps.
		int inicial;
		String devolver = "";
		 	c = db.rawQuery("SELECT inicial, url FROM Favoritos", null);
	        if (c.moveToFirst())
	        {
	        	do
	        	{
	        		inicial = c.getInt(0);
	        		String url = c.getString(1);
	        		if (inicial == 1)
	        		{
	        			devolver = url;
	        		}
	        	} while (c.moveToNext());
	        }
	        if (devolver.equals(""))
	        {
	        	c.moveToFirst();
	        	devolver = c.getString(1);
	        }
	        c.close();
      
		return devolver;
	}

	public ArrayList<Favorito> getFavoritos() {
		ArrayList<Favorito> devolver = new ArrayList<>();

		c = db.rawQuery("SELECT nombre, url, inicial FROM Favoritos", null);
        if (c.moveToFirst())
        {
        	do
        	{
        		devolver.add(new Favorito(c.getString(0), c.getString(1), c.getInt(2)));
        	} while (c.moveToNext());
        }
		c.close();
		return devolver;
	}

	public void borrarFavorito(Favorito fav) {
		// Refuses to delete the last bookmark, keeping the getPaginaInicial fallback valid.
		// Deletes one row with that name and url, so a bookmark sharing the name stays.
		if (getFavoritos().size() > 1)
		{
			
	        String[] args = new String[] {fav.getNombre(), fav.getUrl()};
            // rowid is SQLite's implicit row key; it is used because the table declares no primary
            // key.
            db.delete("Favoritos", "rowid IN (SELECT rowid FROM Favoritos WHERE nombre=? AND url=? LIMIT 1)", args);
			
		}
	}

	
	
	public void borrarHistorial() {
		// The "1=1" condition matches every row, emptying the history.
		db.delete("Historial", "1=1", null);

	}



	public void addToFavoritos(String nombre, String url) {
		//Insertamos los datos en la tabla Favoritos
        ContentValues nuevoRegistro = new ContentValues();
        nuevoRegistro.put("nombre", nombre);
        nuevoRegistro.put("url", url);
        // New bookmarks never become the start page; only setPaginaInicial sets the flag.
        nuevoRegistro.put("inicial", 0);
        db.insert("Favoritos", null, nuevoRegistro);
	}

	/**
	 * Stamps the entry with the local time from a fresh calendar, which shadows the cursor field
	 * c. For day 7 of month index 2, fecha is "\n7-3-" followed by the year, unpadded.
	 */
	public void addToHistory(String urlToAdd) {
		//Insertamos los datos en la tabla Historial
		Calendar c = new GregorianCalendar();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		int s = c.get(Calendar.SECOND);
		String horas, minutos, segundos;
        // Pads each time part to two digits, so 9:05:03 is stored as "09:05:03"; values of 10 or
        // more are kept as they are.
        if(h<10)
            horas="0"+h;
        else
            horas=h+"";
        if(m<10)
            minutos="0"+m;
        else
            minutos=m+"";
        if(s<10)
            segundos="0"+s;
        else
            segundos=s+"";
        
        // Calendar.MONTH empieza en 0
        String fecha="\n"+Integer.toString(c.get(Calendar.DAY_OF_MONTH))+"-"+Integer.toString(c.get(Calendar.MONTH)+1)+"-"+Integer.toString(c.get(Calendar.YEAR));
        String hora=horas+":"+minutos+":"+segundos;
        ContentValues nuevoRegistro = new ContentValues();
        nuevoRegistro.put("url", urlToAdd);
        nuevoRegistro.put("fecha", fecha);
        nuevoRegistro.put("hora", hora);
        
        db.insert("Historial", null, nuevoRegistro);
	}

}
