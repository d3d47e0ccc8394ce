/*
 * A browser tab as a support-library Fragment that hosts one WebView. construir stores the tab id
 * and start URL, and onCreateView builds the view only once (guarded by creada). It reads
 * preferences into a Configuracion, configures and loads the WebView, then attaches any window
 * message left by onCreateWindow. Per-tab settings round-trip through the default
 * SharedPreferences: guardarConfiguracion writes them, cargarConfiguracion reads them back,
 * actualizarConfiguracion applies them to the WebView, and pause and resume drive this cycle and
 * restart the auto-refresh task. Inner clients handle load progress (history, title, tab strip),
 * full-screen video, popup windows that become new tabs, ad blocking, SSL prompts and
 * DownloadManager downloads.
 */
package es.norberio.supreme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.jpardogo.android.googleprogressbar.library.NexusRotationCrossDrawable;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.Random;

/**
 * One instance per tab; the fields below are shared between the fragment and its inner
 * WebChromeClient, WebViewClient, Handler and BroadcastReceiver, which read them when their
 * callbacks fire.
 */
@SuppressWarnings("ALL")
public class Pestana1 extends Fragment {
    public WebView wv;
    public TextView t;
    View rootView;
    /**
     * Set only at the end of a successful setup, after which onCreateView returns the already
     * built rootView instead of inflating again.
     */
    boolean creada = false;
    /**
     * Used only in the log lines of pause and resume.
     */
    int id;
	/**
	 * ruta is the URL onCreateView loads, so it must be set through construir first; pause
	 * overwrites it with the page's original URL. titulo keeps its placeholder until a load
	 * reaches 100 percent.
	 */
	private String ruta=null,titulo=null;

	/**
	 * Both clients are created with the fragment, so they exist before onCreateView attaches them
	 * to the WebView.
	 */
	private myWebChromeClient mWebChromeClient = new myWebChromeClient();
	private myWebViewClient mWebViewClient = new myWebViewClient();
    /**
     * The WebView's default user agent, captured before any change so actualizarConfiguracion can
     * restore it when desktop mode is off.
     */
    String userAgent = "";
    /**
     * CookieManager.getInstance() is process-wide, so setAcceptCookie here affects every WebView
     * in the app, not just this tab.
     */
    CookieManager manager = CookieManager.getInstance();
    ActionBar actionBar;
    private FrameLayout customViewContainer;
    /**
     * Non-null exactly while a full-screen custom view is shown; inCustomView and both custom-view
     * callbacks test it.
     */
    View mCustomView;
    RelativeLayout relative,cargando;
    private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * The running auto-refresh task, if any; lanzarHilo replaces it and destruir cancels it.
	 */
	private HiloAutoRefresh hilo=null;
	private Configuracion confi;
	private ProgressBar progressBar;
	private DownloadManager downloadManager;
	private Cursor cursor;

	/**
	 * Id returned by the last enqueue; the completion receiver queries only this id, so a later
	 * download replaces the one it reports on.
	 */
	private long identificador;

	/**
	 * Created at the end of onCreateView; the WebViewClient consults it only while ad blocking is
	 * enabled in the general configuration.
	 */
	AdBlock adBlock;
	// Window that a page opened before the pager made this tab's view (see onCreateWindow).
	Message ventana;


	/**
	 * Must run before the fragment's view is created, because onCreateView loads ruta.
	 */
	public void construir(int id,String ruta){
        this.id=id;
        this.ruta=ruta;
		titulo="Loading...";
	}

    /**
     * Metodo para obtener el WebView del fragmento
     * @return
     */
    public WebView getWV(){
        // Null until onCreateView has built the view.
        return wv;
    }

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // On later calls (for example after the pager recreates the view) the existing rootView is
        // returned unchanged, so the page is not reloaded.
        if (!creada) {
            try {
                rootView = inflater.inflate(R.layout.fragment_pestana1, container, false);
                wv = (WebView) rootView.findViewById(R.id.ppal);
                customViewContainer = (FrameLayout) rootView.findViewById(R.id.customViewContainer);
                relative = (RelativeLayout) rootView.findViewById(R.id.relative);
                cargando = (RelativeLayout) rootView.findViewById(R.id.cargando);
                // Alpha 130 of 255 makes the loading overlay's background about half opaque.
                cargando.getBackground().setAlpha(130);
                // Assumes the host activity is MainActivity; the chrome client and handler make
                // the same cast.
                actionBar = ((MainActivity) getActivity()).getSupportActionBar();
                userAgent = wv.getSettings().getUserAgentString();

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean sitioEscritorio = pref.getBoolean("pn_sitioEscritorio", false);
                boolean auto_refresh = pref.getBoolean("pn_activar_auto_refresh", false);
                boolean guardarContras = pref.getBoolean("pn_contra", true);
                boolean autocompletar = pref.getBoolean("pn_autocompletar", true);
                boolean guardarHistorial = pref.getBoolean("pn_historial", true);
                boolean navegacionPrivada = pref.getBoolean("privada", false);
                // The initial values come from the "pn_" preference keys, and the refresh time
                // starts at 300.
                confi = new Configuracion(sitioEscritorio, 300, auto_refresh, guardarContras, autocompletar, guardarHistorial, navegacionPrivada);
                crearCargando(rootView);

                wv.getSettings().setDomStorageEnabled(true);
                wv.getSettings().setJavaScriptEnabled(true);
                wv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
                wv.setWebViewClient(mWebViewClient);
                wv.getSettings().setPluginState(WebSettings.PluginState.ON);
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setAllowFileAccess(true);
                wv.getSettings().setAppCacheEnabled(true);
                wv.getSettings().setBuiltInZoomControls(true);
                wv.getSettings().setDisplayZoomControls(false);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setSupportZoom(true);
                wv.getSettings().setUseWideViewPort(true);
                // Needed for WebView to call onCreateWindow, which turns popups into new tabs.
                wv.getSettings().setSupportMultipleWindows(true);
                wv.setLayerType(WebView.LAYER_TYPE_NONE, null);
                wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                wv.loadUrl(ruta);
                inicializarActionMode();
                inicializarDescargas();
                wv.setWebChromeClient(mWebChromeClient);
                creada = true;
                // Order matters: the settings read from the "pn_" keys are applied, written under
                // the unprefixed keys, read back (the time "300" parses back to 300) and applied
                // again, so each new tab starts from the "pn_" values.
                actualizarConfiguracion();
                guardarConfiguracion();
                cargarConfiguracion();
                actualizarConfiguracion();
                adBlock = new AdBlock(getActivity());
                // A popup opened before this tab's view existed left its message here; binding
                // this WebView to the transport and sending it loads the popup's content in this
                // tab.
                if (ventana != null) {
                    ((WebView.WebViewTransport) ventana.obj).setWebView(wv);
                    ventana.sendToTarget();
                }
            }catch (Exception e){}
        }
		// The same view object is returned on every call.
		return rootView;

	}


	/**Metodo que ejecuta una busqueda personalizada
	 * @param buscar
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void buscar(String buscar) {


		if(buscar.contains("http://") || buscar.contains("https://")){
			wv.loadUrl(buscar);
		}
		else if(buscar.contains(".com") || buscar.contains(".net") || buscar.contains(".org")|| buscar.contains(".gov")||buscar.contains(".es")|| buscar.contains(".fr")
				|| buscar.contains(".it")|| buscar.contains(".uk")|| buscar.contains(".ac")|| buscar.contains(".ar")|| buscar.contains(".at")
				|| buscar.contains(".asia")|| buscar.contains(".au")|| buscar.contains(".be")|| buscar.contains(".biz")|| buscar.contains(".bo")
				|| buscar.contains(".br")|| buscar.contains(".ca")|| buscar.contains(".cat")|| buscar.contains(".cc")|| buscar.contains(".ch")
				|| buscar.contains(".cl")|| buscar.contains(".co")|| buscar.contains(".cn")|| buscar.contains(".com")|| buscar.contains(".cr")
				|| buscar.contains(".cu")|| buscar.contains(".de")|| buscar.contains(".dk")|| buscar.contains(".do")|| buscar.contains(".ec")
				|| buscar.contains(".edu")|| buscar.contains(".es")|| buscar.contains(".eu")|| buscar.contains(".eus")|| buscar.contains(".fi")
				|| buscar.contains(".fm")|| buscar.contains(".fr")|| buscar.contains(".gal")|| buscar.contains(".gov")|| buscar.contains(".gob")
				|| buscar.contains(".gr")|| buscar.contains(".gt")|| buscar.contains(".hn")|| buscar.contains(".hr")|| buscar.contains(".info")
				|| buscar.contains(".int")|| buscar.contains(".il")|| buscar.contains(".it")|| buscar.contains(".jobs")|| buscar.contains(".jp")
				|| buscar.contains(".kr")|| buscar.contains(".lat")|| buscar.contains(".lu")|| buscar.contains(".ma")|| buscar.contains(".mil")
				|| buscar.contains(".mobi")|| buscar.contains(".museum")|| buscar.contains(".mx")|| buscar.contains(".ni")|| buscar.contains(".no")
				|| buscar.contains(".name")|| buscar.contains(".net")|| buscar.contains(".nl")|| buscar.contains(".nz")|| buscar.contains(".org")
				|| buscar.contains(".pa")|| buscar.contains(".pe")|| buscar.contains(".pl")|| buscar.contains(".pro")|| buscar.contains(".pt")
				|| buscar.contains(".py")|| buscar.contains(".ro")|| buscar.contains(".rs")|| buscar.contains(".ru")|| buscar.contains(".se")
				|| buscar.contains(".sv")|| buscar.contains(".tel")|| buscar.contains(".tk")|| buscar.contains(".travel")|| buscar.contains(".tv")
				|| buscar.contains(".ua")|| buscar.contains(".uk")|| buscar.contains(".uy")|| buscar.contains(".va")|| buscar.contains(".ve")
				|| buscar.contains(".web")|| buscar.contains(".ws")|| buscar.contains(".xxx")){
			wv.loadUrl("http://" + buscar);
		}
		else{
			// The encoded query is appended to the engine URL, so the engine prefix must end where
			// the search terms begin.
			wv.loadUrl(MainActivity.confiGeneral.getUrlMotorBusqueda()+Uri.encode(buscar));
		}
	}

	//cargamos una pagina sin modificar la barra de busqueda
	public void cargarPagina(String url){
		// Loads the URL with none of the address or search handling of buscar.
		wv.loadUrl(url);
	}

	/** Metodo que devuelve la pagina web que se esta mostrando.
	 * @return
	 */
	public String getPaginaActual() {
		return wv.getUrl();
	}

	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
		// Delegates to the chrome client, which does nothing when no custom view is shown.
		mWebChromeClient.onHideCustomView();
	}

	@Override
	public void onStop(){
		super.onStop();
		// Leaves full screen when the fragment stops, which clears the keep-screen-on flag and
		// restores the action bar and menu.
		if (inCustomView()) {
			hideCustomView();
		}

	}

	/**
	 * After this the WebView can no longer be used, so the fragment must not load or reload again.
	 */
	public void destruir(){
		wv.destroy();
		if (hilo!=null) {
			hilo.cancel(true);
		}
	}

	/**
	 * Keys here have no "pn_" prefix. The refresh time is stored as a string, which
	 * cargarConfiguracion parses back into an int. commit writes synchronously.
	 */
	public void guardarConfiguracion(){
		SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor=pref.edit();
		editor.putBoolean("sitioEscritorio", confi.isSitioEscritorio());
		editor.putBoolean("activar_auto_refresh", confi.isAuto_refresh());
		editor.putString("tiempo_auto_refresh", confi.getTiempoAutoRefresh() + "");
		editor.putBoolean("contra", confi.isGuardarContras());
		editor.putBoolean("autocompletar", confi.isAutocompletar());
		editor.putBoolean("historial", confi.isGuardarHistorial());
		editor.putBoolean("privada", confi.isNavegacionPrivada());
		editor.commit();
	}
	public void cargarConfiguracion(){

		SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean sitioEscritorio = pref.getBoolean("sitioEscritorio", false);
		boolean auto_refresh = pref.getBoolean("activar_auto_refresh", false);
		// Integer.parseInt throws NumberFormatException if the stored text is not a whole number;
		// "300" is used when the key is absent.
		int tiempoAutoRefresh = Integer.parseInt(pref.getString("tiempo_auto_refresh", "300"));
		boolean guardarContras = pref.getBoolean("contra", true);
		boolean autocompletar = pref.getBoolean("autocompletar", true);
		boolean guardarHistorial = pref.getBoolean("historial", true);
		boolean navegacionPrivada = pref.getBoolean("privada", false);
		confi.setSitioEscritorio(sitioEscritorio);
		confi.setTiempoAutoRefresh(tiempoAutoRefresh);
		confi.setAuto_refresh(auto_refresh);
		confi.setGuardarContras(guardarContras);
		confi.setAutocompletar(autocompletar);
		confi.setGuardarHistorial(guardarHistorial);
		confi.setNavegacionPrivada(navegacionPrivada);
	}

	/**
	 * Applies confi and the app-wide confiGeneral to this WebView. Private mode disables cookies,
	 * cache, DOM storage and file access. Otherwise these are re-enabled, and eco mode then
	 * overrides the cache mode with cache-first loading.
	 */
	public void actualizarConfiguracion(){
		wv.getSettings().setSavePassword(confi.isGuardarContras());
		wv.getSettings().setSaveFormData(confi.isAutocompletar());
		if (confi.isNavegacionPrivada()) {
			manager.setAcceptCookie(false);
			wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			wv.getSettings().setAppCacheEnabled(false);
			wv.getSettings().setDomStorageEnabled(false);
			wv.getSettings().setAllowFileAccess(false);
		} else if (!confi.isNavegacionPrivada()) {
			manager.setAcceptCookie(true);
			wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			wv.getSettings().setAppCacheEnabled(true);
			wv.getSettings().setDomStorageEnabled(true);
			wv.getSettings().setAllowFileAccess(true);
			if (MainActivity.confiGeneral.isEcoActivado()) {
				wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			// Image loading is set only outside private mode, so a private tab keeps whatever
			// image setting it had before.
			wv.getSettings().setLoadsImagesAutomatically(MainActivity.confiGeneral.isCargarImagenes());//cargar las imagenes o no en funcion de la configuracion
		}

		// Both branches reload the page so the new user agent is sent; each call to this method
		// therefore reloads the current page.
		if (confi.isSitioEscritorio()) {
			String ua = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.10; rv:40.0) Gecko/20100101 Firefox/40.0";
			wv.getSettings().setUserAgentString(ua);
			wv.reload();
			wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else {
			wv.getSettings().setUserAgentString(userAgent);
			wv.reload();
			wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}

		// Mixed-content modes exist from API 21. Protection 0 allows mixed content, 1 uses
		// compatibility mode and 2 blocks it; any other value leaves the mode unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (MainActivity.confiGeneral.getProteccion() == 0) {
				wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			} else if (MainActivity.confiGeneral.getProteccion() == 1) {
				wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			} else if (MainActivity.confiGeneral.getProteccion() == 2) {
				wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
		}

	}

    /**
     * Refresca la pagina
     */
	public void refrescar(){
		wv.reload();
	}

	/**
	 * Receives the message filled by requestFocusNodeHref after a long press on a link; its data
	 * bundle carries the link under "url". The dialog offers to open it in a new tab or share it
	 * as text.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			final String url = (String) msg.getData().get("url");
			if (url != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(true).setPositiveButton(getResources().getString(R.string.en_pestana_nueva), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						((MainActivity) getActivity()).addTab(url);
					}
				}).setNegativeButton(getResources().getString(R.string.compartir), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_TEXT, url);
						startActivity(Intent.createChooser(i, "Share URL"));
					}
				});
				AlertDialog alertDialog = builder.create();

				alertDialog.show();
			}
		}
	};

	/** Crea la animacion de carga de la pagina
	 * @param root
	 */
	public void crearCargando(View root){
		// Picks one of two progress animations at random and gives it four random colours.
		Random rand = new Random();

		// The expression reduces to nextInt(2) + 1, which is 1 or 2.
		int randomNum = rand.nextInt((2 - 1) + 1) + 1;

		Random rnd = new Random();
		// Alpha 255 makes each colour fully opaque; each channel is drawn from 0 to 255.
		int[] colores = {
				Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)),
				Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)),
				Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)),
				Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)),
		};

		progressBar=(ProgressBar)root.findViewById(R.id.google_progress1);

		if(randomNum==1){
			progressBar.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(getActivity())
					.colors(colores)
					.build());
		}else{
			progressBar.setIndeterminateDrawable(new NexusRotationCrossDrawable.Builder(getActivity())
					.colors(colores)
					.build());
		}
	}

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

    /**
     * Metodo que se ejecuta al volver a mostrar el fragmento
     */
	public void resume(){
		// Settings are read back from preferences first, because another tab may have saved its
		// own since this one paused. They are then applied, and the auto-refresh task restarts
		// with the current values.
		System.out.println("nadia resume en" + id);
		cargarConfiguracion();
		actualizarConfiguracion();

		lanzarHilo();
	}

    /**
     * Metodo que se ejecuta al esconder el fragmento
     */
	public void pause(){
		// getOriginalUrl gives the URL the current page was requested with, before redirects, and
		// it becomes the route stored for the tab.
		ruta=wv.getOriginalUrl();
		guardarConfiguracion();
		System.out.println("nadia pause en" + id);
	}

    /**
     * lanza un hilo para realizar la accion personalizada de actualizar la pagina
     */
	public void lanzarHilo(){
		// The old task is cancelled before a new one starts, so a tab has at most one refresh
		// task, and none while auto-refresh is off.
		if (hilo!=null) {
			hilo.cancel(true);
		}
		if (confi.isAuto_refresh()) {
			hilo=new HiloAutoRefresh(wv, confi.getTiempoAutoRefresh(),getActivity());
			hilo.execute();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void inicializarActionMode(){
        // On a long press, a text link sends the handler message that opens the link dialog, and
        // an image inside a link is downloaded at once without asking. Any other target only marks
        // the view selected and returns false, so the press is not consumed and WebView's own
        // handling continues.
        wv.setOnLongClickListener(new View.OnLongClickListener( ) {

                                      @Override

                                      public boolean onLongClick(View v) {

                                          boolean result=false;

                                          WebView.HitTestResult hitTestResult = wv.getHitTestResult( );

                                          switch (hitTestResult.getType( )) {

                                              case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                                                  Message msg = mHandler.obtainMessage();
                                                  wv.requestFocusNodeHref(msg);
                                                  result = true;
                                                  break;

                                              case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                                                  // For this hit type getExtra gives the image's
                                                  // source URL, not the link target.
                                                  String url = hitTestResult.getExtra();
                                                  if (url != null)
                                                      descargar(url);

                                                  result = true;
												  break;
											  case WebView.HitTestResult.EDIT_TEXT_TYPE:

												  v.setSelected(true);
												  break;
                                              default:
                                                  v.setSelected(true);
                                                  break;

                                          }

                                          return result;
                                      }
                                  }
        );
	}

	public void inicializarDescargas(){
		// Asks before each download, showing the text after the last slash of the URL as the file
		// name; the completion receiver is registered only when the user accepts.
		wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(final String url, final String userAgent, String contentDisposition,
										String mimetype, long contentLength) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.descarga));
				builder.setMessage(getResources().getString(R.string.pregunta1) + " " + url.substring(url.lastIndexOf("/") + 1) + " " + getResources().getString(R.string.pregunta2));
				builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
						getActivity().registerReceiver(downloadReceiver, intentFilter);
						descargar(url);
					}
				}).setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = builder.create();

				alertDialog.show();

			}
		});
	}

	/**
	 * Works for both callers, the download dialog and the long press on an image.
	 */
	public void descargar(String url) {
		// Lanzamos la descarga usando el servicio.
		downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

		// Parseamos la uri a la cual queremos acceder
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

		// Titulo que se mostrara en la barra de notificaciones.
		request.setTitle(url.substring(url.lastIndexOf("/") + 1));
		request.setDescription(getActivity().getString(R.string.descarga_desde));

		// Without mounted external storage no destination is set, and DownloadManager uses its
		// default location.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			request.setDestinationInExternalFilesDir(getActivity().getApplicationContext(), Environment.DIRECTORY_DOWNLOADS
					, url.substring(url.lastIndexOf("/")));
		}

		// The id returned here is what the receiver filters on.
		identificador = downloadManager.enqueue(request);


	}

	/**
	 * ACTION_DOWNLOAD_COMPLETE is broadcast for any download, so the receiver queries only the
	 * stored id and shows a toast for its status. The FAILED, PAUSED, PENDING and RUNNING toasts
	 * carry the raw reason code.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(identificador, 0L);
			Cursor cursor = downloadManager.query(query);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);
				int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
				int reason = cursor.getInt(columnReason);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					try {
						// The success toast appears only if the downloaded file can be opened; a
						// FileNotFoundException shows the error toast instead.
						downloadManager.openDownloadedFile(identificador);
						Toast.makeText(getActivity(), context.getString(R.string.descarga_ok),
								Toast.LENGTH_LONG).show();

					} catch (FileNotFoundException e) {
						Toast.makeText(getActivity(), context.getString(R.string.descarga_error),
								Toast.LENGTH_LONG).show();
					}
				}
				else if (status == DownloadManager.STATUS_FAILED) {
					Toast.makeText(getActivity(), "FAILED: " + reason,
							Toast.LENGTH_LONG).show();
				}
				else if (status == DownloadManager.STATUS_PAUSED) {
					Toast.makeText(getActivity(), "PAUSED: " + reason,
							Toast.LENGTH_LONG).show();
				}
				else if (status == DownloadManager.STATUS_PENDING) {
					Toast.makeText(getActivity(), "PENDING: " + reason,
							Toast.LENGTH_LONG).show();
				}
				else if (status == DownloadManager.STATUS_RUNNING) {
					Toast.makeText(getActivity(), "RUNNING: " + reason,
							Toast.LENGTH_LONG).show();
				}

				// unregister the receiver, its purpose is complete
				getActivity().unregisterReceiver(downloadReceiver);
			}
			// The cursor is closed whether or not a row was found; the receiver is unregistered
			// only when one was.
			cursor.close();
		}
	};

	class myWebChromeClient extends WebChromeClient {

		private Bitmap mDefaultVideoPoster;

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// The overlay is shown on every progress event and hidden only when progress reaches
			// 100.
			cargando.setVisibility(View.VISIBLE);
			if (progress == 100) {
				// At 100 percent the page is added to history if enabled, and titulo takes the
				// current URL, or the page title when the URL is null. The tab strip is then told
				// to redraw.
				if (confi.isGuardarHistorial()) {
					((MainActivity) getActivity()).dbfav.addToHistory(wv.getUrl());
				}
				cargando.setVisibility(View.GONE);

				titulo = wv.getUrl();
				if (titulo == null) {
					titulo = wv.getTitle();
				}

				((PagerSlidingTabStrip) getActivity().findViewById(R.id.tabss)).notifyDataSetChanged();

			}
		}

		@Override
		public void onShowCustomView(View view,CustomViewCallback callback) {
			relative.setVisibility(View.GONE);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			customViewContainer.addView(view);
			mCustomView = view;
			customViewCallback = callback;
			customViewContainer.setVisibility(View.VISIBLE);
			if (actionBar.isShowing()) {
				actionBar.hide();
			}

			((FloatingActionsMenu)getActivity().findViewById(R.id.multiple_actions)).setVisibility(View.GONE);
		}


		@Override
		public void onHideCustomView() {
			if (mCustomView == null)
				return;
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mCustomView.setVisibility(View.GONE);
			customViewContainer.removeView(mCustomView);
			mCustomView = null;
			customViewContainer.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();

			if (!actionBar.isShowing()) {
				actionBar.show();
			}

			((FloatingActionsMenu)getActivity().findViewById(R.id.multiple_actions)).setVisibility(View.VISIBLE);
			relative.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached in the client for later calls.
			if (mDefaultVideoPoster == null) {
				mDefaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			}
			return mDefaultVideoPoster;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
									  boolean isUserGesture, Message resultMsg) {

			// Example: with 3 tabs the count is 3, addTab makes it 4, and the new tab is read at
			// index 3. If the count does not change, false refuses the window. Returning true
			// means this code takes charge of sending resultMsg, now or in the new tab's
			// onCreateView.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

			int pestanas = ((MainActivity) getActivity()).mAdapter.getCount();
			((MainActivity) getActivity()).addTab("");
			// At ten tabs addTab adds none, and no open tab may host the window.
			if (((MainActivity) getActivity()).mAdapter.getCount() == pestanas)
				return false;

			Pestana1 nueva = ((MainActivity) getActivity()).mAdapter.getLista().get(pestanas);
			// The pager makes the views of tabs past its cached ones later; such a tab takes the
			// window in onCreateView.
			if (nueva.wv == null)
				nueva.ventana = resultMsg;
			else {
				transport.setWebView(nueva.wv);
				resultMsg.sendToTarget();
			}
			// The opening tab also loads the URL carried in the message's data bundle.
			wv.loadUrl((String) resultMsg.getData().get("url"));
			return true;
		}
	}

	class myWebViewClient extends WebViewClient {

		public static final String MIME_TYPE_TEXT_PLAIN = "text/plain";
		public static final String URL_ENCODING = "UTF-8";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels navigation to a URL that the block list marks as an ad; other
			// URLs get the default handling.
			if (MainActivity.confiGeneral.isAdBlockActivado() && adBlock.isAd(url)) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// The dialog needs a live Activity; when the fragment is detached this returns without
			// calling proceed or cancel on the handler.
			final Context holder = getActivity();

			if (holder == null || !(holder instanceof Activity)) {
				return;
			}

			final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(holder);
			// Not cancelable, so the dialog closes only through one of its two buttons, each of
			// which settles the handler.
			builder.setCancelable(false);
			builder.setTitle(holder.getString(R.string.ssl_warning));
			builder.setMessage(holder.getString(R.string.ssl_mensaje));
			builder.setPositiveButton(holder.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.proceed();
				}
			});
			builder.setNegativeButton(holder.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			final android.support.v7.app.AlertDialog dialog = builder.create();

			// el usuario decide ante cualquier error de certificado
			dialog.show();
		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Shows the error description as a short toast at the top of the screen.
			Toast toast = Toast.makeText(getActivity().getBaseContext(), description, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}

		@Override
		public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
			// A resubmission is always approved, so a reload of a POSTed page sends the form again
			// without asking.
			resend.sendToTarget();
		}

		@Override
		@Deprecated
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// A blocked resource is replaced by an empty text/plain response. Below API 21 WebView
			// calls only this overload; from API 21 on it calls the request-based one below.
			if (MainActivity.confiGeneral.isAdBlockActivado() && adBlock.isAd(url)) {
				return new WebResourceResponse(MIME_TYPE_TEXT_PLAIN, URL_ENCODING, new ByteArrayInputStream(("").getBytes()));
			}

			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Same check as the deprecated overload, using the request's URL.
				if (MainActivity.confiGeneral.isAdBlockActivado() && adBlock.isAd(request.getUrl().toString())) {
					return new WebResourceResponse(MIME_TYPE_TEXT_PLAIN, URL_ENCODING, new ByteArrayInputStream(("").getBytes()));
				}
			}

			return super.shouldInterceptRequest(view, request);
		}
	}


	@Override
	public void onPause(){
		super.onPause();
		 // Only pages whose URL contains "youtube" get WebView.onPause here; pages in other tabs
		 // keep running while the fragment is paused.
		 if (wv != null && wv.getUrl() != null && wv.getUrl().contains("youtube")) {
			 wv.onPause();
		 }
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Mirrors onPause, resuming only the WebViews that were paused there.
		if (wv != null && wv.getUrl() != null && wv.getUrl().contains("youtube")) {
			wv.onResume();
		}
	}
}
