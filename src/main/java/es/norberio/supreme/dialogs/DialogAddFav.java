/*
 * Asks for a name and saves the given URL as a favourite under it. setCosas must be called before
 * show, because show uses the activity and the click handler uses the database and URL set there.
 * show builds the dialog from a custom layout, sets its own listeners on both action buttons and
 * forces the soft keyboard open. Each button then hides the keyboard and closes the dialog.
 */
package es.norberio.supreme.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.norberio.supreme.DB;
import es.norberio.supreme.R;

@SuppressLint({ "NewApi", "InflateParams" })
public class DialogAddFav {
	MaterialDialog addfav;
	private DB db;
	private Activity a;
	private String url;
	private EditText in;

	public void setCosas(Activity a, DB db, String url) {
		this.a = a;
		this.db = db;
		this.url = url;
	}

	public void show() {
		addfav = new MaterialDialog.Builder(a)
				.customView(R.layout.dialog_addfav, false)
				.negativeText(R.string.cancelar).positiveText(R.string.ok)
				.build();
		in = (EditText) addfav.getCustomView().findViewById(
				R.id.nombre_favorito);
		// Both buttons dismiss the dialog explicitly in their handlers.
		View positive = addfav.getActionButton(DialogAction.POSITIVE);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nombre = in.getText().toString();
				nombre = nombre.trim();
				// After trim a blank name becomes "", so input like "   " is rejected and nothing
				// is saved, though the dialog still closes.
				if (!nombre.equals(" ") && !nombre.equals(""))
					db.addToFavoritos(nombre, url);
				a.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				addfav.dismiss();
			}
		});

		View negative = addfav.getActionButton(DialogAction.NEGATIVE);
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addfav.cancel();
				a.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				addfav.dismiss();
			}
		});

		// The keyboard is toggled only after show, once the name field is on screen.
		addfav.show();
		((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY
								| InputMethodManager.HIDE_NOT_ALWAYS);

	}

}
