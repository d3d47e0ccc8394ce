/*
 * Exercises MainActivity in Robolectric through the App helpers. The tests cover the start page
 * and colour, VIEW intents at start and while running, the limit of ten tabs, closing tabs and the
 * order of back-key steps. They also cover the search box, the system screens opened from the menu
 * and the colour picker. Each test starts a fresh activity, and assertions read the adapter, the
 * view pager and the tab counter directly.
 */
package es.norberio.supreme;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.gc.materialdesign.widgets.ColorSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnStoredStartPageInStoredColour() {
		MainActivity a = App.start(null);
		assertEquals(1, a.mAdapter.getCount());
		// With no URL and fresh storage, the single tab opens the stored start page. The counter
		// text and the tab strip take the default stored colour, 0xFFFFA100.
		assertEquals("https://www.google.com", App.tab(a).getPaginaActual());
		assertEquals("1", a.numeroPestanas.getText().toString());
		assertEquals(0xFFFFA100, a.numeroPestanas.getCurrentTextColor());
		assertEquals(0xFFFFA100, ((ColorDrawable) a.tabsStrip.getBackground()).getColor());
	}

	@Test
	public void startsOnUrlOfViewIntent() {
		MainActivity a = App.start("https://example.org/page");
		assertEquals("https://example.org/page", App.tab(a).getPaginaActual());
	}

	@Test
	public void newTabOpensStartPageUpToTen() {
		MainActivity a = App.start("https://example.org/");
		// The new tab is selected at once and opens the start page, not the current tab's page.
		App.fab(a, R.string.nueva_pestana);
		assertEquals(2, a.mAdapter.getCount());
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals("https://www.google.com", App.tab(a).getPaginaActual());
		assertEquals("2", a.numeroPestanas.getText().toString());

		// Nine clicks on top of two tabs: the first eight reach 2 + 8 = 10 tabs. The ninth is
		// refused with a centred toast and the counter stays at 10.
		for (int i = 0; i < 9; i++)
			App.fab(a, R.string.nueva_pestana);
		assertEquals(10, a.mAdapter.getCount());
		assertEquals(a.getString(R.string.no_mas_diez), ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ShadowToast.getLatestToast().getGravity());
		assertEquals("10", a.numeroPestanas.getText().toString());
	}

	@Test
	public void closeTabSelectsLeftNeighbourAndLastAsksToLeave() {
		MainActivity a = App.start("https://one.org/");
		a.addTab("https://two.org/");
		a.addTab("https://three.org/");
		App.idle();
		// Closing the middle one of three tabs destroys its WebView and selects its left
		// neighbour.
		a.viewPager.setCurrentItem(1);
		Pestana1 cerrada = App.tab(a);
		App.fab(a, R.string.cerrar_pestana);
		assertEquals(2, a.mAdapter.getCount());
		assertTrue(shadowOf(cerrada.wv).wasDestroyCalled());
		assertEquals("https://one.org/", App.tab(a).getPaginaActual());

		// The first of these closes leaves one tab. The second asks to leave instead of closing
		// it, and confirming finishes the activity and destroys the last WebView.
		App.fab(a, R.string.cerrar_pestana);
		App.fab(a, R.string.cerrar_pestana);
		assertEquals(1, a.mAdapter.getCount());
		assertEquals(a.getString(R.string.pregunta_salir), ((TextView) App.dialog().findViewById(com.afollestad.materialdialogs.R.id.content)).getText().toString());
		App.press(DialogAction.POSITIVE);
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(App.tab(a).wv).wasDestroyCalled());
	}

	@Test
	public void refreshReloadsCurrentTab() {
		MainActivity a = App.start(null);
		// Counted from the value before the click, so reloads made during start-up do not matter.
		int antes = shadowOf(App.tab(a).wv).getReloadInvocations();
		App.fab(a, R.string.recargar);
		assertEquals(antes + 1, shadowOf(App.tab(a).wv).getReloadInvocations());
	}

	private static boolean back(MainActivity a) {
		// Sends only a key-down BACK event and returns whether the activity consumed it.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backLeavesVideoThenGoesBackThenAsksToCloseTabThenToLeave() {
		MainActivity a = App.start("https://one.org/");
		a.addTab("https://two.org/");
		App.idle();
		Pestana1 p = App.tab(a);
		View video = new View(a);
		// With video in full screen, back first leaves that view and is consumed.
		shadowOf(p.wv).getWebChromeClient().onShowCustomView(video, () -> { });
		assertTrue(back(a));
		assertFalse(p.inCustomView());

		// When the WebView has history, back goes back one page instead of closing the tab.
		shadowOf(p.wv).setCanGoBack(true);
		back(a);
		assertEquals(1, shadowOf(p.wv).getGoBackInvocations());

		shadowOf(p.wv).setCanGoBack(false);
		// With no history, back asks to close the tab. Confirming leaves only the first tab,
		// selected.
		back(a);
		App.idle();
		App.press(DialogAction.POSITIVE);
		assertEquals(1, a.mAdapter.getCount());
		assertEquals("https://one.org/", App.tab(a).getPaginaActual());

		// On the last tab, back asks to leave, and confirming finishes the activity.
		back(a);
		App.idle();
		App.press(DialogAction.POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void urlSentToRunningAppOpensTabOrLoadsInTenth() {
		// A VIEW intent reaching the running activity opens its URL in a new, selected tab.
		ActivityController<MainActivity> c = App.controller(null);
		MainActivity a = c.get();
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sent.org/")));
		App.idle();
		assertEquals(2, a.mAdapter.getCount());
		assertEquals("https://sent.org/", App.tab(a).getPaginaActual());

		// Eight more tabs give 2 + 8 = 10. The next sent URL is loaded into the tenth tab instead
		// of opening an eleventh.
		for (int i = 0; i < 8; i++)
			a.addTab("https://tab" + i + ".org/");
		App.idle();
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://eleventh.org/")));
		assertEquals(10, a.mAdapter.getCount());
		assertEquals("https://eleventh.org/", a.mAdapter.getLista().get(9).getPaginaActual());
	}

	@Test
	public void searchBoxLoadsUrlsDomainsAndEngineQueries() {
		MainActivity a = App.start(null);
		// The view is expanded and given focus, as typing would leave it, before each query is
		// submitted.
		a.searchView.setIconified(false);
		shadowOf(a).setCurrentFocus(a.searchView.findFocus());
		a.searchView.setQuery("https://example.org/a", true);
		assertEquals("https://example.org/a", App.tab(a).getPaginaActual());
		a.searchView.setQuery("wikipedia.org", true);
		assertEquals("http://wikipedia.org", App.tab(a).getPaginaActual());
		a.searchView.setQuery("gatos", true);
		assertEquals("https://www.google.com/search?q=gatos", App.tab(a).getPaginaActual());
		MainActivity.confiGeneral.setMotorBusqueda("Y");
		a.searchView.setQuery("perros", true);
		assertEquals("https://search.yahoo.com/search?p=perros", App.tab(a).getPaginaActual());
		MainActivity.confiGeneral.setMotorBusqueda("B");
		a.searchView.setQuery("peces", true);
		assertEquals("https://www.bing.com/search?q=peces", App.tab(a).getPaginaActual());
	}

	@Test
	public void downloadsAndShareOpenSystemScreens() {
		MainActivity a = App.start("https://example.org/");
		App.menu(a, R.id.descargas);
		// Each menu item starts an activity, and the starts are read from the shadow's queue in
		// order.
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(a).getNextStartedActivity().getAction());
		App.menu(a, R.id.compartir);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share chooser wraps a SEND intent whose text is the current page URL.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://example.org/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void chosenColourIsStoredPaintedAndKept() {
		MainActivity a = App.start(null);
		// Setting the children at indexes 1 to 3 of the seek bars' parent to 0x12, 0x34 and 0x56
		// gives the opaque colour 0xFF123456 checked below.
		App.menu(a, R.id.color);
		ColorSelector selector = (ColorSelector) App.dialog();
		// The seek bars are reached through their common parent, found from the first SeekBar in
		// the dialog's view tree.
		ViewGroup layout = (ViewGroup) findSeekBar(selector.getWindow().getDecorView()).getParent();
		((SeekBar) layout.getChildAt(1)).setProgress(0x12);
		((SeekBar) layout.getChildAt(2)).setProgress(0x34);
		((SeekBar) layout.getChildAt(3)).setProgress(0x56);
		selector.getButton(ColorSelector.BUTTON_POSITIVE).performClick();
		App.idle();
		int color = 0xFF123456;
		// The chosen colour is stored under the color preference and painted on the counter, the
		// strip and the status bar.
		assertEquals(color, PreferenceManager.getDefaultSharedPreferences(a).getInt("color", 0));
		assertEquals(color, a.numeroPestanas.getCurrentTextColor());
		assertEquals(color, ((ColorDrawable) a.tabsStrip.getBackground()).getColor());
		assertEquals(color, a.getWindow().getStatusBarColor());

		// A second activity reads the stored colour when it starts.
		MainActivity otra = App.start(null);
		assertEquals(color, otra.numeroPestanas.getCurrentTextColor());
		assertEquals(color, otra.getWindow().getStatusBarColor());
	}

	/**
	 * Depth-first search that returns the first SeekBar under v, or null if there is none.
	 */
	private static View findSeekBar(View v) {
		if (v instanceof SeekBar)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findSeekBar(((ViewGroup) v).getChildAt(i));
				if (f != null)
					return f;
			}
		return null;
	}
}
