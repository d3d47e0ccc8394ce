/*
 * Lists the names of the given favourites as a single-choice list with the first item preselected,
 * then acts on the chosen one. Load opens its URL in the WebView, and delete removes it through
 * DB. The selected index is used as a position in the same lista the names were copied from.
 */
package es.norberio.supreme.dialogs;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import es.norberio.supreme.DB;
import es.norberio.supreme.R;

import java.util.ArrayList;

public class DialogFavs {
	MaterialDialog dialogfavs;
	ArrayList<Favorito> lista;
	DB db;
	Activity a;
	WebView v;

	public DialogFavs(Activity a, ArrayList<Favorito> lista, WebView v, DB db) {
		this.lista = lista;
		this.v = v;
		this.db = db;
		this.a = a;
	}

	public void show() {
		// Names are copied in order, so item i in the dialog matches lista.get(i).
		CharSequence[] l = new CharSequence[lista.size()];

		for (int i = 0; i < l.length; i++) {
			l[i] = lista.get(i).getNombre();
		}

		dialogfavs = new MaterialDialog.Builder(a).title(R.string.favoritos)
				.items(l)
				.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {

					@Override
					public boolean onSelection(MaterialDialog dialog,
							View itemView, int which, CharSequence text) {
						// Returning true accepts each selection, keeping getSelectedIndex current
						// for the button callbacks.
						return true;
					}
				}).positiveText(R.string.cargar).neutralText(R.string.cancelar)
				.negativeText(R.string.borrar).callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						v.loadUrl(lista.get(dialogfavs.getSelectedIndex())
								.getUrl());
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						// Only the database entry is removed; lista and the dialog's items still
						// include it.
						db.borrarFavorito(lista.get(dialogfavs.getSelectedIndex()));
					}

					@Override
					public void onNeutral(MaterialDialog dialog) {
						dialogfavs.dismiss();
						
					}

				}).show();
	}
}
