/*
 * Tests a tab's web behaviour by calling the clients, listeners and handler it installs on its
 * WebView directly, as the engine would. The tests cover long presses on links and images,
 * downloads, ad blocking, SSL and load errors, full-screen video, new windows, the loading strip,
 * general settings and the refresh notification. Each test starts MainActivity through App and
 * works on its current tab, checking the shadows of the WebView, DownloadManager, dialogs and
 * toasts.
 */
package es.norberio.supreme;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PestanaTest {

	private static WebChromeClient chrome(Pestana1 p) {
		// The clients are the ones the tab set on its WebView, read back from the shadow.
		return shadowOf(p.wv).getWebChromeClient();
	}

	private static WebViewClient client(Pestana1 p) {
		return shadowOf(p.wv).getWebViewClient();
	}

	private static DownloadManager downloads(Context c) {
		return (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/** Long-presses a link: the engine fills the message handed to requestFocusNodeHref and sends it. */
	private static AlertDialog longPressLink(Pestana1 p, String url) throws Exception {
		// A plain link hit carries a null extra, so the long click is consumed and the dialog
		// waits for the URL message.
		shadowOf(p.wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
		assertTrue(shadowOf(p.wv).getOnLongClickListener().onLongClick(p.wv));
		// The handler field is private, so it is reached by reflection.
		java.lang.reflect.Field f = Pestana1.class.getDeclaredField("mHandler");
		f.setAccessible(true);
		Message msg = ((Handler) f.get(p)).obtainMessage();
		// The URL travels under the key url in the message data.
		msg.getData().putString("url", url);
		msg.sendToTarget();
		App.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void longPressOnLinkOffersNewTabOrShareAndOnImageDownloadsIt() throws Exception {
		MainActivity a = App.start("https://example.org/");
		Pestana1 p = App.tab(a);
		// Negative on the link dialog shares the link through a chooser.
		longPressLink(p, "https://example.org/shared").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals("https://example.org/shared", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Positive opens the link in a new tab, which becomes the current one.
		longPressLink(p, "https://example.org/link").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(2, a.mAdapter.getCount());
		assertEquals("https://example.org/link", App.tab(a).getPaginaActual());

		p = App.tab(a);
		// An image link carries its URL in the hit result, so the long press queues a download at
		// once, with no dialog.
		shadowOf(p.wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "https://example.org/img/cat.png"));
		assertTrue(shadowOf(p.wv).getOnLongClickListener().onLongClick(p.wv));
		assertEquals(1, shadowOf(downloads(a)).getRequestCount());
		assertEquals("https://example.org/img/cat.png", shadowOf(shadowOf(downloads(a)).getRequest(0)).getUri().toString());
	}

	@Test
	public void offeredDownloadIsAskedEnqueuedAndReported() {
		// Downloads require mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity a = App.start("https://example.org/");
		Pestana1 p = App.tab(a);
		// The content disposition is empty, and the stored file name comes out as doc.pdf, the
		// last segment of the URL.
		shadowOf(p.wv).getDownloadListener().onDownloadStart("https://example.org/files/doc.pdf", "ua", "", "application/pdf", 10);
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.descarga), shadowOf(pregunta).getTitle());
		pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(1, shadowOf(downloads(a)).getRequestCount());
		assertEquals("doc.pdf", shadowOf(shadowOf(downloads(a)).getRequest(0)).getTitle());
		// The file goes to the app's own downloads directory on external storage.
		assertEquals(new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "doc.pdf"),
				new File(shadowOf(shadowOf(downloads(a)).getRequest(0)).getDestination().getPath()));

		// Marking the request successful and broadcasting completion makes the tab try to open the
		// file.
		shadowOf(shadowOf(downloads(a)).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		App.idle();
		// Robolectric's DownloadManager writes no file, so opening it reports the error.
		assertEquals(a.getString(R.string.descarga_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adBlockingRefusesAdUrls() throws Exception {
		MainActivity a = App.start("https://example.org/");
		Pestana1 p = App.tab(a);
		String ad = "https://pagead2.googlesyndication.com/pagead/show_ads.js";
		// For a host on the ad list, shouldOverrideUrlLoading returns true and
		// shouldInterceptRequest answers with an empty body, so read gives -1 at once. Ordinary
		// URLs get false and null.
		assertTrue(client(p).shouldOverrideUrlLoading(p.wv, ad));
		assertEquals(-1, client(p).shouldInterceptRequest(p.wv, ad).getData().read());
		assertFalse(client(p).shouldOverrideUrlLoading(p.wv, "https://example.org/news"));
		assertNull(client(p).shouldInterceptRequest(p.wv, "https://example.org/news"));
	}

	@Test
	public void pageEventsAskOnSslErrorToastLoadErrorsShowVideoAndOpenWindowsInTabs() {
		MainActivity a = App.start("https://example.org/");
		Pestana1 p = App.tab(a);
		// Index 0 records proceed and index 1 records cancel. Positive should call proceed and
		// negative cancel; both are checked after both answers.
		final boolean[] respuesta = new boolean[2];
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void proceed() {
				respuesta[0] = true;
			}

			@Override
			public void cancel() {
				respuesta[1] = true;
			}
		};
		// The SslError passed is null, and the dialog shown is a support AlertDialog, hence the
		// cast below.
		client(p).onReceivedSslError(p.wv, handler, null);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		client(p).onReceivedSslError(p.wv, handler, null);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertTrue(respuesta[0] && respuesta[1]);

		// A load error shows the engine's description as a toast.
		client(p).onReceivedError(p.wv, -2, "net::ERR_NAME_NOT_RESOLVED", "https://nowhere.invalid/");
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

		View video = new View(a);
		final boolean[] oculto = new boolean[1];
		// Showing video hides the page layout, the action bar and the menu. hideCustomView calls
		// the engine's callback, detaches the view and shows the page and menu again.
		chrome(p).onShowCustomView(video, () -> oculto[0] = true);
		assertEquals(View.GONE, p.relative.getVisibility());
		assertEquals(video, ((android.view.ViewGroup) video.getParent()).getChildAt(0));
		assertFalse(a.getSupportActionBar().isShowing());
		assertEquals(View.GONE, a.findViewById(R.id.multiple_actions).getVisibility());
		p.hideCustomView();
		assertTrue(oculto[0]);
		assertNull(video.getParent());
		assertEquals(View.VISIBLE, p.relative.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.multiple_actions).getVisibility());

		WebView.WebViewTransport transport = p.wv.new WebViewTransport();
		// The window request opens a new tab and hands its WebView back through the transport.
		assertTrue(chrome(p).onCreateWindow(p.wv, false, true, Message.obtain(new Handler(), 0, transport)));
		App.idle();
		assertEquals(2, a.mAdapter.getCount());
		assertEquals(App.tab(a).wv, transport.getWebView());
		// At six tabs the new one lies past the pager's cached pages. Its WebView is attached
		// later, yet after idling the transport holds it.
		while (a.mAdapter.getCount() < 6)
			a.addTab("https://example.org/");
		transport = p.wv.new WebViewTransport();
		chrome(p).onCreateWindow(p.wv, false, true, Message.obtain(new Handler(), 0, transport));
		App.idle();
		assertEquals("a tab past the pager's cached ones gets its view later", App.tab(a).wv, transport.getWebView());
		// At ten tabs, the request returns false and the transport stays empty.
		while (a.mAdapter.getCount() < 10)
			a.addTab("https://example.org/");
		transport = p.wv.new WebViewTransport();
		assertFalse("at ten tabs no open tab is handed on", chrome(p).onCreateWindow(p.wv, false, true, Message.obtain(new Handler(), 0, transport)));
		assertNull(transport.getWebView());
	}

	@Test
	public void stripShowsLoadingUntilPageLoadsThenHost() {
		MainActivity a = App.start("https://www.example.org/some/page");
		Pestana1 p = App.tab(a);
		// The strip rebuilds its children, so the first title view is looked up again after the
		// load.
		TextView titulo = (TextView) ((LinearLayout) a.tabsStrip.getChildAt(0)).getChildAt(0);
		assertEquals("Loading...", titulo.getText().toString());
		// Progress below 100 keeps the loading indicator visible. At 100 it hides, and the title
		// becomes the page's host.
		chrome(p).onProgressChanged(p.wv, 40);
		assertEquals(View.VISIBLE, p.cargando.getVisibility());
		chrome(p).onProgressChanged(p.wv, 100);
		assertEquals(View.GONE, p.cargando.getVisibility());
		titulo = (TextView) ((LinearLayout) a.tabsStrip.getChildAt(0)).getChildAt(0);
		assertEquals("www.example.org", titulo.getText().toString());
	}

	@Test
	public void generalSettingsSetCacheImagesAndMixedContent() {
		MainActivity a = App.start("https://example.org/");
		WebSettings settings = App.tab(a).wv.getSettings();
		// Defaults: normal cache mode, mixed content always allowed and images loaded
		// automatically.
		assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
		assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());
		assertTrue(settings.getLoadsImagesAutomatically());

		// Eco mode makes the tab read from the cache first, and images are turned off. Protection
		// 2 never allows mixed content, and 1 uses compatibility mode.
		MainActivity.confiGeneral.setEcoActivado(true);
		MainActivity.confiGeneral.setCargarImagenes(false);
		MainActivity.confiGeneral.setProteccion(2);
		// Changes to the static settings reach the tab's WebSettings only through
		// actualizarConfiGeneral.
		a.actualizarConfiGeneral();
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
		assertFalse(settings.getLoadsImagesAutomatically());
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
		MainActivity.confiGeneral.setProteccion(1);
		a.actualizarConfiGeneral();
		assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
	}

	@Test
	public void notificationOpensMainActivity() {
		MainActivity a = App.start(null);
		// Only the notification method is called; the task is never executed, and the notification
		// is posted under id 0.
		new HiloAutoRefresh(App.tab(a).wv, 1, a).lanzarNotificacionNormal();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		// The notification's content intent targets MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
