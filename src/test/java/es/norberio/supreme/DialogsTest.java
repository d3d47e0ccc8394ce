/*
 * Drives the bookmark, start-page and history dialogs from the menu as a user would, and checks
 * the database held in MainActivity.dbfav after each step. Each dialog is taken as the latest one
 * shown. The choose helper sets the selection directly and then presses a button.
 */
package es.norberio.supreme;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.norberio.supreme.dialogs.Favorito;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Opens the add-bookmark dialog, types the name and confirms. The bookmark stores the current
	 * tab's page as its URL.
	 */
	private static void addFav(MainActivity a, String nombre) {
		App.menu(a, R.id.fav);
		((EditText) App.dialog().findViewById(R.id.nombre_favorito)).setText(nombre);
		App.press(DialogAction.POSITIVE);
	}

	private static void choose(int index, DialogAction action) {
		((MaterialDialog) App.dialog()).setSelectedIndex(index);
		App.press(action);
	}

	@Test
	public void bookmarkIsAddedLoadedAndDeletedButNotWithBlankName() {
		MainActivity a = App.start("https://example.org/");
		// A name of only spaces adds nothing, so the count stays at the single bookmark present
		// from the start.
		addFav(a, "  ");
		assertEquals(1, a.dbfav.getFavoritos().size());
		// Surrounding spaces are trimmed before storing. The new bookmark comes after the existing
		// one, at index 1.
		addFav(a, " Ejemplo ");
		ArrayList<Favorito> favs = a.dbfav.getFavoritos();
		assertEquals("Ejemplo", favs.get(1).getNombre());
		assertEquals("https://example.org/", favs.get(1).getUrl());

		App.tab(a).cargarPagina("https://other.org/");
		App.menu(a, R.id.favs);
		// Positive on the bookmark list loads the chosen bookmark in the current tab, replacing
		// the other page.
		choose(1, DialogAction.POSITIVE);
		assertEquals("https://example.org/", App.tab(a).getPaginaActual());

		App.menu(a, R.id.favs);
		// Negative deletes the chosen bookmark. Index 1 is the one just added, so one bookmark is
		// left.
		choose(1, DialogAction.NEGATIVE);
		assertEquals(1, a.dbfav.getFavoritos().size());
		App.menu(a, R.id.favs);
		// Deleting the only remaining bookmark is refused.
		choose(0, DialogAction.NEGATIVE);
		assertEquals("the last bookmark stays", 1, a.dbfav.getFavoritos().size());
		// The new bookmark shares its name with the remaining one but stores this tab's page.
		// Deleting index 1 must leave the stored start page unchanged.
		addFav(a, "Google");
		App.menu(a, R.id.favs);
		choose(1, DialogAction.NEGATIVE);
		assertEquals("a shared name deletes only the chosen one", "https://www.google.com", a.dbfav.getPaginaInicial());
	}

	@Test
	public void chosenBookmarkBecomesStartPageOfNewTabs() {
		MainActivity a = App.start("https://example.org/");
		addFav(a, "Ejemplo");
		App.menu(a, R.id.paginaincial);
		// The start-page dialog preselects the bookmark currently marked, here the first.
		assertEquals(0, ((MaterialDialog) App.dialog()).getSelectedIndex());
		choose(1, DialogAction.POSITIVE);
		// A tab opened now starts on the newly chosen bookmark.
		a.onAddTab(null);
		App.idle();
		assertEquals("https://example.org/", App.tab(a).getPaginaActual());
		App.menu(a, R.id.paginaincial);
		assertEquals(1, ((MaterialDialog) App.dialog()).getSelectedIndex());
	}

	@Test
	public void finishedPagesAreListedNewestFirstLoadedAndCleared() {
		// History is recorded only with pn_historial on. It is set before starting, so it applies
		// from the first page.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pn_historial", true).commit();
		MainActivity a = App.start("https://first.org/");
		Pestana1 p = App.tab(a);
		// A page enters history when its progress reaches 100. The later step to 50 adds nothing,
		// which gives two entries in all.
		shadowOf(p.wv).getWebChromeClient().onProgressChanged(p.wv, 100);
		p.cargarPagina("https://second.org/");
		shadowOf(p.wv).getWebChromeClient().onProgressChanged(p.wv, 50);
		shadowOf(p.wv).getWebChromeClient().onProgressChanged(p.wv, 100);
		ArrayList<String> historial = a.dbfav.getHistorial();
		assertEquals(2, historial.size());
		// Each entry holds the URL on its first line, and the newest entry comes first.
		assertEquals("https://second.org/", historial.get(0).split("\n")[0]);

		App.menu(a, R.id.historial);
		// Index 1 is the older page; positive loads it in the tab.
		choose(1, DialogAction.POSITIVE);
		assertEquals("https://first.org/", p.getPaginaActual());

		App.menu(a, R.id.historial);
		// Negative in the history dialog clears every entry.
		App.press(DialogAction.NEGATIVE);
		assertEquals(0, a.dbfav.getHistorial().size());
		App.menu(a, R.id.historial);
		// With history empty, positive loads nothing and the tab keeps its page.
		App.press(DialogAction.POSITIVE);
		assertEquals("https://first.org/", p.getPaginaActual());
	}
}
