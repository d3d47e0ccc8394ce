/*
 * Tests both settings screens and the rating prompt. Robolectric does not switch screens by
 * itself, so each helper pauses MainActivity and builds the options activity from the recorded
 * intent. After going back, the helper resumes MainActivity and idles the looper, so the return
 * path applies the settings. General options return through a new intent to MainActivity; tab
 * settings return by a plain resume.
 */
package es.norberio.supreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {

	/** Opens the general options from the menu; the caller edits them, then goes back. */
	private static OpcionesGeneralActivity openGeneralOptions(ActivityController<MainActivity> c) {
		App.menu(c.get(), R.id.confi_general);
		// The menu only records the start; the intent is taken from the shadow and used to build
		// the screen.
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		c.pause();
		return Robolectric.buildActivity(OpcionesGeneralActivity.class, i).setup().get();
	}

	private static void back(ActivityController<MainActivity> c, OpcionesGeneralActivity g) {
		g.onBackPressed();
		// Back from the general options starts MainActivity again rather than only finishing. The
		// test delivers that intent and then resumes.
		Intent i = shadowOf(g).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		c.newIntent(i).resume();
		App.idle();
	}

	@Test
	public void generalOptionsAreShownEditedAndAppliedOnReturn() {
		ActivityController<MainActivity> c = App.controller(null);
		MainActivity a = c.get();
		int recargas = shadowOf(App.tab(a).wv).getReloadInvocations();
		OpcionesGeneralActivity g = openGeneralOptions(c);
		// Defaults on fresh storage: the tab counter is shown, the menu is on the right, the first
		// search engine is chosen, ad blocking is on and protection is normal.
		assertTrue(g.check_num_pest.isChecked());
		assertTrue(g.rb_decha.isChecked());
		assertTrue(g.rb_google.isChecked());
		assertTrue(g.check_adblock.isChecked());
		assertTrue(g.rb_proteccion_normal.isChecked());
		g.check_num_pest.performClick();
		g.rb_izda.performClick();
		g.rb_yahoo.performClick();
		g.check_adblock.performClick();
		g.check_sitioEscritorio.performClick();

		// Turning eco mode on is refused: the box stays unchecked, and a dialog whose positive
		// button opens a market link is shown.
		g.check_eco_activado.performClick();
		assertFalse(g.check_eco_activado.isChecked());
		App.press(DialogAction.POSITIVE);
		assertEquals("market://details?id=es.norberio.multi_navegador_pro", shadowOf(g).getNextStartedActivity().getDataString());
		// Image loading, by contrast, can be switched freely.
		g.check_eco_imagenes.performClick();
		assertTrue(g.check_eco_imagenes.isChecked());
		// Strict protection is refused, and the choice stays on normal.
		g.rb_proteccion_estricto.performClick();
		assertTrue(g.rb_proteccion_normal.isChecked());

		back(c, g);
		// Back in MainActivity, the counter is hidden, the left menu replaces the right one and
		// the tab has reloaded.
		assertEquals(View.GONE, a.numeroPestanas.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.multiple_actions_izda).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.multiple_actions).getVisibility());
		assertTrue(shadowOf(App.tab(a).wv).getReloadInvocations() > recargas);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals("Y", pref.getString("motorBusqueda", ""));
		assertFalse(pref.getBoolean("AdBlock", true));
		assertFalse(pref.getBoolean("ecoActivado", true));
		// Normal protection is stored as 0.
		assertEquals(0, pref.getInt("prote", -1));
		// The return also counts one launch for the rating prompt, under the apprater preferences.
		assertEquals(1, a.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		String ad = "https://ad.doubleclick.net/ad.js";
		// With ad blocking off, the ad URL is neither intercepted nor overridden.
		assertNull(shadowOf(App.tab(a).wv).getWebViewClient().shouldInterceptRequest(App.tab(a).wv, ad));
		assertFalse(shadowOf(App.tab(a).wv).getWebViewClient().shouldOverrideUrlLoading(App.tab(a).wv, ad));

		// The desktop-site choice shows in the user agent of a tab opened afterwards.
		a.onAddTab(null);
		App.idle();
		assertTrue(App.tab(a).wv.getSettings().getUserAgentString().contains("Macintosh"));
	}

	@Test
	public void ratingPromptComesAfterEnoughLaunchesAndDaysUntilRefused() {
		ActivityController<MainActivity> c = App.controller(null);
		// Six launches and a first launch 4 × 24 × 60 × 60 × 1000 = 345600000 ms ago make the
		// prompt due on the next return.
		c.get().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
		back(c, openGeneralOptions(c));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// Negative refuses it for good. Two more returns show no new alert, so the latest one is
		// still the same object.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		back(c, openGeneralOptions(c));
		back(c, openGeneralOptions(c));
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eachInfoButtonOpensItsScreenAndBackReturnsToOptions() {
		// Each info button starts its own screen. Back there finishes that screen and starts the
		// general options again.
		OpcionesGeneralActivity g = openGeneralOptions(App.controller(null));
		int[] botones = {R.id.masinfo_confi_pest, R.id.masinfo_eco, R.id.masinfo_proteccion, R.id.masinfo_adblock, R.id.masinfo_contacto};
		Class<?>[] pantallas = {InfoPestNuevaActivity.class, InfoEcoActivity.class, InfoProteccionActivity.class, InfoAdBlockActivity.class, InfoContactoActivity.class};
		for (int i = 0; i < botones.length; i++) {
			g.findViewById(botones[i]).performClick();
			Intent intent = shadowOf(g).getNextStartedActivity();
			assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
			Activity info = Robolectric.buildActivity(pantallas[i].asSubclass(Activity.class), intent).setup().get();
			info.onBackPressed();
			assertTrue(info.isFinishing());
			assertEquals(OpcionesGeneralActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Opens the tab settings from the menu, sets them as the user would, and goes back. */
	private static void tabSettings(ActivityController<MainActivity> c, boolean escritorio, boolean refresco, String segundos, boolean privada) {
		App.menu(c.get(), R.id.action_settings);
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(OpcionesActivity.class.getName(), i.getComponent().getClassName());
		c.pause();
		// Each Preference is set through the screen's own objects, which writes it to the default
		// preferences as a user's edit would.
		OpcionesActivity o = Robolectric.buildActivity(OpcionesActivity.class, i).setup().get();
		((CheckBoxPreference) o.findPreference("sitioEscritorio")).setChecked(escritorio);
		((CheckBoxPreference) o.findPreference("activar_auto_refresh")).setChecked(refresco);
		((EditTextPreference) o.findPreference("tiempo_auto_refresh")).setText(segundos);
		((CheckBoxPreference) o.findPreference("privada")).setChecked(privada);
		o.onBackPressed();
		assertTrue(o.isFinishing());
		// Back here only finishes the screen, so MainActivity is just resumed, with no new intent.
		c.resume();
		App.idle();
	}

	@Test
	public void tabSettingsApplyDesktopSiteAndPrivateBrowsing() {
		ActivityController<MainActivity> c = App.controller(null);
		WebSettings settings = App.tab(c.get()).wv.getSettings();
		String movil = settings.getUserAgentString();
		// Desktop site and private browsing on: desktop user agent, cookies refused and no cache.
		tabSettings(c, true, false, "300", true);
		assertTrue(settings.getUserAgentString().contains("Macintosh"));
		assertFalse(CookieManager.getInstance().acceptCookie());
		assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());

		// Turning both off restores the original mobile user agent, cookies and the default cache
		// mode.
		tabSettings(c, false, false, "300", false);
		assertEquals(movil, settings.getUserAgentString());
		assertTrue(CookieManager.getInstance().acceptCookie());
		assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
	}

	/**
	 * Waits in real time while advancing the main looper in 50 ms steps, so the background task's
	 * progress reaches the UI thread. Returns the reloads counted over the wait.
	 */
	private static int reloadsWithin(Pestana1 p, long millis) throws InterruptedException {
		int antes = shadowOf(p.wv).getReloadInvocations();
		long fin = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < fin) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return shadowOf(p.wv).getReloadInvocations() - antes;
	}

	@Test
	public void autoRefreshReloadsTabUntilTurnedOff() throws InterruptedException {
		ActivityController<MainActivity> c = App.controller(null);
		tabSettings(c, false, true, "1", false);
		// With a 1-second period, 3.5 s must yield at least two reloads: one at start and more as
		// each second passes.
		assertTrue(reloadsWithin(App.tab(c.get()), 3500) >= 2);
		tabSettings(c, false, false, "1", false);
		// A short wait first lets a reload posted before cancelling run, so the next count starts
		// clean.
		reloadsWithin(App.tab(c.get()), 300);
		// No reload over two seconds shows that the loop has stopped.
		assertEquals(0, reloadsWithin(App.tab(c.get()), 2000));
	}
}
