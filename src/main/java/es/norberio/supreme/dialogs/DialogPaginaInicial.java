/*
 * Shows a single-choice dialog over the bookmark names that db returns when the object is built,
 * with the current start page preselected. On the positive button the selected bookmark is passed
 * to db.setPaginaInicial. The list is read only once, in the constructor, so bookmarks added later
 * are not offered until a new instance is made.
 */
package es.norberio.supreme.dialogs;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import es.norberio.supreme.DB;
import es.norberio.supreme.R;

import java.util.ArrayList;

/**
 * Lets the user choose the start page among the bookmarks; the current one is chosen at first.
 */
public class DialogPaginaInicial {
	MaterialDialog dialogPagina;
	ArrayList<Favorito> lista;
	DB db;
	Activity a;

	public DialogPaginaInicial(Activity a, DB db) {
		this.db = db;
		this.a = a;
		lista = db.getFavoritos();
	}

	public void show() {
		CharSequence[] l = new CharSequence[lista.size()];
		// If no bookmark is marked inicial, index 0 stays preselected; if several are marked, the
		// last one wins.
		int inicial = 0;
		for (int i = 0; i < l.length; i++) {
			l[i] = lista.get(i).getNombre();
			if (lista.get(i).isInicial())
				inicial = i;
		}

		dialogPagina = new MaterialDialog.Builder(a).title(R.string.pagina_inicial)
				.items(l)
				.itemsCallbackSingleChoice(inicial, new MaterialDialog.ListCallbackSingleChoice() {

					@Override
					public boolean onSelection(MaterialDialog dialog,
							View itemView, int which, CharSequence text) {
						return true;
					}
				}).positiveText(R.string.aceptar).negativeText(R.string.cancelar)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						// The selection is read from the dialog when the button is pressed, and
						// that index is used to pick the entry in lista.
						db.setPaginaInicial(lista.get(dialogPagina.getSelectedIndex()));
					}

				}).show();
	}
}
