/*
 * Shows the browsing history fetched from DB and lets the user load one entry in the WebView or
 * clear it all. The list is read once, in the constructor, so entries added afterwards do not
 * appear until a new instance is built. Item positions in the dialog match positions in lista,
 * which the load callback relies on.
 */
package es.norberio.supreme.dialogs;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import es.norberio.supreme.DB;
import es.norberio.supreme.R;

import java.util.ArrayList;

public class DialogHistorial {

	MaterialDialog dialogHistorial;
	ArrayList<String> lista;
	WebView wv;
	Cursor c;
	DB db;
	Activity a;

	public DialogHistorial(Activity a, DB db, WebView w) {
		this.db = db;
		lista = db.getHistorial();
		wv = w;
		this.a = a;
	}

	public void show() {
		CharSequence[] l = new CharSequence[lista.size()];
		for (int i = 0; i < l.length; i++) {
			l[i] = lista.get(i);
		}

		dialogHistorial = new MaterialDialog.Builder(a)
				.title(R.string.historial)
				.items(l)
				.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog,
							View itemView, int which, CharSequence text) {
						// Returning true accepts each selection so getSelectedIndex reflects the
						// chosen row.
						return true;
					}
				}).positiveText(R.string.cargar)
				.negativeText(R.string.borrar_todo)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// An empty history has no entry to load.
						if (lista.isEmpty())
							return;
						// Cada entrada empieza por la URL, separada por un salto de línea
						String url[] = lista.get(
								dialogHistorial.getSelectedIndex()).split("\n");
						// An entry "X\nY" splits into {"X", "Y"} and X is loaded; an entry without
						// a newline is loaded whole.
						wv.loadUrl(url[0]);
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						// Only the stored history is cleared; lista and the shown items are
						// unchanged.
						db.borrarHistorial();
					}

				}).show();
	}
}
