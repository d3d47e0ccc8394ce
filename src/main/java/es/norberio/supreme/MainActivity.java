/*
 * Runs a tabbed browser: a ViewPager backed by AdaptadorConfiguracion holds up to ten Pestana1
 * pages, with a PagerSlidingTabStrip in a custom action bar and a counter showing how many tabs
 * are open. Tabs are added from the floating buttons, from incoming intents or through addTab, and
 * removed from the floating buttons or the back key; each removal destroys the Pestana1 before
 * removing it and then re-attaches the adapter. Interface and general settings live in static
 * fields, loaded from default shared preferences in onCreate and written back on every onResume.
 * The action bar colour comes from the "color" preference at start and is changed through a
 * ColorSelector, whose callback this activity implements.
 */
package es.norberio.supreme;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.astuetz.PagerSlidingTabStrip;
import com.gc.materialdesign.widgets.ColorSelector;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.norberio.supreme.dialogs.DialogAddFav;
import es.norberio.supreme.dialogs.DialogFavs;
import es.norberio.supreme.dialogs.DialogHistorial;
import es.norberio.supreme.dialogs.DialogPaginaInicial;
import es.norberio.supreme.dialogs.Favorito;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.codechimp.apprater.AppRater;

public class MainActivity extends ActionBarActivity implements ColorSelector.OnColorSelectedListener {
    /* Tab */
    ViewPager viewPager;
    /**
     * Owns the list of Pestana1 pages. Every tab operation here indexes getLista() with the
     * ViewPager's current item, so the list and the pager must stay in step.
     */
    AdaptadorConfiguracion mAdapter;
    
    /* Search Box */
    SearchView searchView;
    
    /* ABTS */ 
    PagerSlidingTabStrip tabsStrip;
    
    /* Base de datos */   
    DB dbfav;
    
    /* Botones Flotantes */
    FloatingActionsMenu floatingButtonDerecha;
    /**
     * Only one of the two floating menus is visible at a time, chosen by the posBotFlot setting in
     * actualizarInterfaz. Tab actions still collapse both menus.
     */
    FloatingActionsMenu floatingButtonIzquierda;
    
    /* Configuración general */
    static ConfiGeneral confiGeneral;
    /**
     * Static, so the interface and general settings are shared by every instance of this class in
     * the process. Both must be loaded in onCreate before onResume saves them, or the save would
     * dereference null.
     */
    static ConfiInterfaz confiInterfaz;   

    /**
     * Stays false until the first onResume finishes, so the return-from-settings branches there
     * never run on the resume that follows onCreate.
     */
    private boolean resumed = false;
    /**
     * Set together with paginaActual when the settings screen is opened. The next onResume resumes
     * that paused page once and clears the flag.
     */
    private boolean volverDeOpciones = false;
    /**
     * Set when the general options screen is opened. The next onResume pushes the settings to all
     * tabs, runs the rating prompt and clears the flag.
     */
    boolean volverDeOpcionesGenerales = false;
    private Pestana1 paginaActual = null;

    /**
     * Last colour applied or read from the "color" preference; static like the settings fields.
     */
    static int color;
    TextView numeroPestanas;
    
    /**
     * The order of these steps matters. The tabs must exist before setupActionBar binds the tab
     * strip to viewPager and cargarColor reads the tab count. cargarColor must have found
     * numeroPestanas before actualizarInterfaz changes its visibility, and confiInterfaz is loaded
     * just before it is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);

		floatingButtonDerecha = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		floatingButtonIzquierda = (FloatingActionsMenu) findViewById(R.id.multiple_actions_izda);

		// A single DB instance supplies the home page and is passed to the favourites, history and
		// home page dialogs.
		dbfav = new DB(this, "DB", null, 1);
		
		// When the launching intent carries a data URI, the first tab loads it; otherwise it opens
		// the home page stored in the database.
		String url = getIntent().getDataString();
		if (url != null) {
			iniciarTabs(url);
		} else {
			iniciarTabs(dbfav.getPaginaInicial());
		}
        
        setupActionBar();
        
        cargarConfiInterfaz();
        actualizarInterfaz();
        
        cargarConfiGeneral();

    }
    
    /**
     * Creates the adapter with one starting URL and attaches it. viewPager is also read by
     * setupActionBar, so this must run first.
     */
    private void iniciarTabs(String webInicial) {
		viewPager = (ViewPager) findViewById(R.id.pager); //El viewpager es el elemento donde nos aparecen las diferentes pestañas
		
		/* En el adapter se encuentran las webview */
		mAdapter = new AdaptadorConfiguracion(getSupportFragmentManager(), webInicial);
		
		/* El adaptador es quien se encarga de cambiar entre las distintas webview */
		viewPager.setAdapter(mAdapter);
		// The limit counts pages on each side of the current one. With ten tabs and the first
		// selected, pages 6 to 9 may still have their fragments released.
		viewPager.setOffscreenPageLimit(5); //Guarda como máximo 5 fragmentos fuera de pantalla en cache
    }

    /**
     * Click handler for the new-tab button; it always opens the stored home page.
     */
    public void onAddTab(View v) {
    	addTab(dbfav.getPaginaInicial());
    }
    
    /**
     * Adds a tab only while fewer than ten are open; at ten it shows a centred toast and changes
     * nothing. Setting the adapter again rebuilds the pages so the new one appears.
     */
    public void addTab(String url) { 
        if (mAdapter.getCount() < 10) {
        	mAdapter.addItem(url);
	        viewPager.setAdapter(mAdapter);
	        tabsStrip.notifyDataSetChanged();
	        // After the add, getCount() is one past the last index (for example 3 with indexes 0
	        // to 2). ViewPager clamps it to the last page, so the new tab is selected.
	        viewPager.setCurrentItem(mAdapter.getCount());
	        actualizarTextoNumeroPestanas();
        }
        else {
        	Toast t = Toast.makeText(getApplicationContext(), getString(R.string.no_mas_diez), Toast.LENGTH_SHORT);
    		t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
    		t.show();
        }
        ((FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
    	((FloatingActionsMenu) findViewById(R.id.multiple_actions_izda)).collapse();
    }
    
    /**
     * Closes the current tab when more than one is open. With only one it asks whether to leave
     * the app instead, so the pager is never left empty.
     */
    public void onQuitTab(View v) {
        if (mAdapter.getCount() > 1) {
            final int borrar = viewPager.getCurrentItem();
            // destruir runs before removeItem because after the removal the same index points at
            // the next tab.
            mAdapter.getLista().get(borrar).destruir();
            mAdapter.removeItem(borrar);
            mAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mAdapter);
            tabsStrip.notifyDataSetChanged();
            // Selects the tab to the left of the removed one. Removing index 0 gives -1, which
            // ViewPager clamps to 0, so the new first tab shows.
            viewPager.setCurrentItem(borrar-1);
            actualizarTextoNumeroPestanas();
        } 
        else {
        	new AlertDialogWrapper.Builder(this)
        	.setMessage(R.string.pregunta_salir)
    		.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
    			// Exiting destroys every page before finish, not just the visible one.
    			public void onClick(DialogInterface dialog, int which) {
    		    	for (Pestana1 p : mAdapter.getLista())
    		    		p.destruir();
    		    	finish();
    			}
    		})
    		.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
     			public void onClick(DialogInterface dialog, int which) {
     				dialog.dismiss();
    			}
    		})
    		.show();
        }
        ((FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
    	((FloatingActionsMenu) findViewById(R.id.multiple_actions_izda)).collapse();
    }
    
    /**
     * Reloads only the tab on screen.
     */
    public void onRefresh(View v) {
    	mAdapter.getLista().get(viewPager.getCurrentItem()).refrescar();
    	((FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
    	((FloatingActionsMenu) findViewById(R.id.multiple_actions_izda)).collapse();
    }

    /**
     * Takes over every back press. It leaves a custom view if one is shown; otherwise it goes back
     * in the page history; otherwise it asks to close the tab when more than one is open;
     * otherwise it asks to leave the app. Other keys get the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (mAdapter.getLista().get(viewPager.getCurrentItem()).inCustomView()) {
    			mAdapter.getLista().get(viewPager.getCurrentItem()).hideCustomView();
    			handled = true;
    		} else {
    			if (mAdapter.getLista().get(viewPager.getCurrentItem()).mCustomView == null && mAdapter.getLista().get(viewPager.getCurrentItem()).getWV().canGoBack()) {
    			  	mAdapter.getLista().get(viewPager.getCurrentItem()).getWV().goBack();
    			} else if (mAdapter.getLista().get(viewPager.getCurrentItem()).mCustomView == null && !mAdapter.getLista().get(viewPager.getCurrentItem()).getWV().canGoBack() && mAdapter.getCount()>1) { //Mostrar diálogo de cerrar pestaña
    		        new AlertDialogWrapper.Builder(this)
    		        	.setMessage(R.string.pregunta_cerrar_pestana)
    		    		.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
    		    			public void onClick(DialogInterface dialog, int which) {
    		    		        // Reads the current item when the button is pressed, not when the
    		    		        // dialog was built. The steps that follow match onQuitTab.
    		    		        final int borrar = viewPager.getCurrentItem();
    		    		        mAdapter.getLista().get(borrar).destruir();
    		    		        mAdapter.removeItem(borrar);
    		    		        mAdapter.notifyDataSetChanged();
    		    		        viewPager.setAdapter(mAdapter);
    		    		        tabsStrip.notifyDataSetChanged();
    		    		        viewPager.setCurrentItem(borrar-1);
    		    		        actualizarTextoNumeroPestanas();
    		    			}
    		    		})
    		    		.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
    		     			public void onClick(DialogInterface dialog, int which) {
    		     				dialog.dismiss();
    		    			}
    		    		})
    		    		.show();
    			} else { //Mostrar diálogo de salir
    				          new AlertDialogWrapper.Builder(this)
    				          .setMessage(R.string.pregunta_salir)
    				  		.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
    				  			public void onClick(DialogInterface dialog, int which) {
    				  		    	for (Pestana1 p : mAdapter.getLista())
    				  		    		p.destruir();
    				  		    	finish();
    				  			}
    				  		})
    				  		.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
    				   			public void onClick(DialogInterface dialog, int which) {
    				   				dialog.dismiss();
    				  			}
    				  		})
    				  		.show();
    			}
    				
    			
    			// Set even when only a dialog is shown, so the back key never reaches the default
    			// handler, which would finish the activity.
    			handled = true;
    		}
    	} else {
    		handled = super.onKeyDown(keyCode, event);
		}
    	return handled;
	}
  
    @Override
    protected void onNewIntent(Intent intent) {
    	// Handles a URL delivered to the running activity. Below the ten-tab limit it opens a new
    	// tab; at the limit it loads the URL into the last tab (index 9) rather than refusing it.
    	String url = intent.getDataString();
    	if (url != null) {
    		if (mAdapter.getCount() < 10) {
	    		mAdapter.addItem(url);
	    		viewPager.setAdapter(mAdapter);
	    		tabsStrip.notifyDataSetChanged();
	    		viewPager.setCurrentItem(mAdapter.getCount());
	    		actualizarTextoNumeroPestanas();
    		} else {
    			mAdapter.getLista().get(9).cargarPagina(url);
    		}
    	}
    }
    
    // Layout de la Actionbar
    private void setupActionBar() {       
        // Replaces the action bar content with layout_ab, which holds the tab strip. The strip can
        // only be found after that inflation, and binding it needs viewPager from iniciarTabs.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View customNav = LayoutInflater.from(this).inflate(R.layout.layout_ab, null);  // layout_ab es el nombre de mi layout
        actionBar.setCustomView(customNav, lp1);
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabss);
        tabsStrip.setViewPager(viewPager);
        // cargarColor also finds numeroPestanas, which actualizarInterfaz and
        // actualizarTextoNumeroPestanas depend on.
        cargarColor();
    }
    
    /**
     * Every resume writes the current interface and general settings back to preferences and
     * reapplies the interface settings. The two flags handle returning from the settings screens.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	if (resumed && volverDeOpcionesGenerales) {
    		actualizarConfiGeneral();
    		volverDeOpcionesGenerales = false;
    		// The rating prompt runs only after returning from the general options screen.
    		valorar();
    	}
    	
    	if (resumed && volverDeOpciones && paginaActual != null) { //resumed para que no entre la primera vez
	    		// Resumes the page that onOptionsItemSelected paused before opening
	    		// OpcionesActivity.
	    		paginaActual.resume();
	    		volverDeOpciones = false;
    	}
    	resumed = true;
    	actualizarInterfaz();
	    guardarConfiInterfaz();
	    guardarConfiGeneral();
    }
    
    public void valorar() { //Valorar la app
    	AppRater.app_launched(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    // Menú
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        
        // The search box lives in the menu item's action view, so searchView exists only after the
        // menu is inflated.
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("URL o Search");
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				if (newText.length() > 0) {
				}
				return false;
			}
			// Hides the keyboard and passes the query, as typed, to the current tab's buscar.
			// Returning false leaves the SearchView's default submit handling in place.
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				mAdapter.getLista().get(viewPager.getCurrentItem()).buscar(query);
				return false;
			}
		});
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Looks up the current tab once for all actions. Each id is tested in its own if, and the item
     * always goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Pestana1 actual = mAdapter.getLista().get(viewPager.getCurrentItem()); //Me devuelve la web actual como Pestana1
        
        if (id == R.id.action_settings) {
            // The page is paused here and remembered so onResume can resume it when the settings
            // screen closes.
            paginaActual = mAdapter.getLista().get(viewPager.getCurrentItem());
            volverDeOpciones = true;
            paginaActual.pause();
        	startActivity(new Intent(this, OpcionesActivity.class));
        }
        if (id == R.id.fav) {
        	DialogAddFav dialogo = new DialogAddFav();
        	// The favourite is built from the URL of the current tab.
        	dialogo.setCosas(this, dbfav, actual.getPaginaActual());
        	dialogo.show();
        }
        if (id == R.id.favs) {
        	ArrayList<Favorito> listaFavoritos = dbfav.getFavoritos();
			DialogFavs dialogFavs = new DialogFavs(this, listaFavoritos, actual.getWV(), dbfav);
			dialogFavs.show();
         }
        if (id == R.id.paginaincial) {
			DialogPaginaInicial dialogo = new DialogPaginaInicial(this, dbfav);
			dialogo.show();
        }
        if (id == R.id.historial) {
			DialogHistorial dialogo = new DialogHistorial(this, dbfav, actual.getWV());
			dialogo.show();
        }
        if (id == R.id.descargas) {
        	Intent intent = new Intent();
	    	intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
	    	startActivity(intent);
        }
        if (id == R.id.color) {
        	// Opens the selector on the stored colour; the choice comes back through
        	// onColorSelected.
        	color = PreferenceManager.getDefaultSharedPreferences(this).getInt("color", 0xFFFFA100);
        	ColorSelector colorSelector = new ColorSelector(MainActivity.this, color, MainActivity.this);
        	colorSelector.show();
        }
        if (id == R.id.confi_general) {
        	Intent i = new Intent(this, OpcionesGeneralActivity.class);
        	startActivity(i);
        	// The flag is set after startActivity, but this activity's onResume runs only when the
        	// user returns, so the flag is in place by then.
        	volverDeOpcionesGenerales = true;
        }
        if (id == R.id.compartir) {
        	Intent i = new Intent(Intent.ACTION_SEND);
    	  	i.setType("text/plain");
    	  	i.putExtra(Intent.EXTRA_TEXT, actual.getPaginaActual());
    	  	startActivity(Intent.createChooser(i, getString(R.string.compartir_url))); // Esto muestra un chooser :)
        }
        return super.onOptionsItemSelected(item);
    }

    
	/**
	 * Saves the chosen colour synchronously with commit, then paints the action bar, tab strip and
	 * tab counter with it. On API 21 and up it also colours the status bar and sets the
	 * recent-apps entry with the launcher icon and this colour.
	 */
	public void onColorSelected(int i) {	
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("color", i);
		editor.commit();
		
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(i));
	   	tabsStrip.setBackgroundColor(i);
	   	
	   	numeroPestanas.setTextColor(i);
	   	
        System.out.println("daniel el color es"+ i);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		getWindow().setStatusBarColor(i);
    		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription("Supreme", bm, i);
            this.setTaskDescription(tDesc);
        }
        color = i;
	}
	
	/**
	 * Applies the stored colour at start-up with the same steps as onColorSelected. It also finds
	 * the tab counter view and fills it in, so it must run after iniciarTabs.
	 */
	public void cargarColor() {
		color = PreferenceManager.getDefaultSharedPreferences(this).getInt("color", 0xFFFFA100);
	    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
	    tabsStrip.setBackgroundColor(color);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		getWindow().setStatusBarColor(color);
    		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription("Supreme", bm, color);
            this.setTaskDescription(tDesc);
        }
        
        numeroPestanas = (TextView) findViewById(R.id.numeroPestanas);
        actualizarTextoNumeroPestanas();
        numeroPestanas.setTextColor(color);
	}
	
	/**
	 * Shows the adapter's page count as text, for example "3" with three tabs; it is called after
	 * every add or remove.
	 */
	public void actualizarTextoNumeroPestanas() {
		numeroPestanas.setText(mAdapter.getCount()+"");
	}
	
	/**
	 * Reads the interface settings with defaults of counter shown and posBotFlot 1.
	 */
	public void cargarConfiInterfaz() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		  
		boolean mostrarNumPest = pref.getBoolean("mostrarNumPest", true);
		int posBotFlot = pref.getInt("posBotFlot", ConfiInterfaz.BOTON_DCHA);
		confiInterfaz = new ConfiInterfaz(mostrarNumPest, posBotFlot);
	}
	
	/**
	 * Writes the same two keys that cargarConfiInterfaz reads, so the values round-trip.
	 */
	public void guardarConfiInterfaz() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("mostrarNumPest", confiInterfaz.isMostrarNumeroPestanas());
		editor.putInt("posBotFlot", confiInterfaz.getPosicionBotonFlotante());
		editor.commit();
	}
	
	public void actualizarInterfaz() {
		if (confiInterfaz.isMostrarNumeroPestanas()) {
			numeroPestanas.setVisibility(View.VISIBLE);
		}
		else {
			numeroPestanas.setVisibility(View.GONE);
		}
		
		if (confiInterfaz.getPosicionBotonFlotante() == ConfiInterfaz.BOTON_DCHA) { //Si es derecha
			floatingButtonIzquierda.setVisibility(View.GONE);
			floatingButtonDerecha.setVisibility(View.VISIBLE);
		}
		else {
			// Any value other than 1, such as 0 or 2, shows the left menu.
			floatingButtonIzquierda.setVisibility(View.VISIBLE);
			floatingButtonDerecha.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds confiGeneral from preferences. The pn_ keys and privada go into a nested
	 * Configuracion, which is passed as confiInicial.
	 */
	public void cargarConfiGeneral() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		String motorBusqueda = pref.getString("motorBusqueda", "G");
		boolean ecoActivado = pref.getBoolean("ecoActivado", false);
		boolean mostrarImagenes = pref.getBoolean("mostrarImagenes", true);
		int proteccion = pref.getInt("prote", 0);
		boolean adBlock = pref.getBoolean("AdBlock", true);
		
		boolean sitioEscritorio = pref.getBoolean("pn_sitioEscritorio", false);
		boolean auto_refresh = pref.getBoolean("pn_activar_auto_refresh", false);
		boolean guardarContras = pref.getBoolean("pn_contra", true);
		boolean autocompletar = pref.getBoolean("pn_autocompletar", true);
		boolean guardarHistorial = pref.getBoolean("pn_historial", false);
		boolean navegacionPrivada = pref.getBoolean("privada", false);		
		Configuracion confiInicial = new Configuracion(sitioEscritorio, 300, auto_refresh, guardarContras, autocompletar, guardarHistorial, navegacionPrivada);
	
		confiGeneral = new ConfiGeneral(motorBusqueda, ecoActivado, mostrarImagenes, proteccion, confiInicial, adBlock);
	}
	
	/**
	 * Stores its values under the same keys cargarConfiGeneral reads, committing them in one
	 * batch.
	 */
	public void guardarConfiGeneral() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("motorBusqueda", confiGeneral.getMotorBusqueda());
		editor.putBoolean("ecoActivado", confiGeneral.isEcoActivado());
		editor.putBoolean("mostrarImagenes", confiGeneral.isCargarImagenes());
		editor.putInt("prote", confiGeneral.getProteccion());
		editor.putBoolean("AdBlock", confiGeneral.isAdBlockActivado());
		
		editor.putBoolean("pn_sitioEscritorio", confiGeneral.getConfiInicial().isSitioEscritorio());
		editor.putBoolean("pn_activar_auto_refresh", confiGeneral.getConfiInicial().isAuto_refresh());
		editor.putBoolean("pn_contra", confiGeneral.getConfiInicial().isGuardarContras());
		editor.putBoolean("pn_autocompletar", confiGeneral.getConfiInicial().isAutocompletar());
		editor.putBoolean("pn_historial", confiGeneral.getConfiInicial().isGuardarHistorial());
		
		editor.commit();
	}
	
	/**
	 * Asks every open tab, not only the visible one, to reapply its settings. onResume calls this
	 * after the general options screen closes.
	 */
	public void actualizarConfiGeneral() {
		/* Actualiza la configuración por defecto de cualquier WebView existente */
		for (Pestana1 p : mAdapter.getLista()) {
    		p.actualizarConfiguracion();
    	}
	}
	
	private void configurarAdBlock() {
    	try {
    		Runtime.getRuntime().exec("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system"); //Remonta /system como escritura para acceder al fichero hosts
    	    BufferedWriter writer = null;               
        	try {
	        	writer = new BufferedWriter(new FileWriter("/etc/hosts",true)); 
	        	writer.write("Hola");
        	}
	        catch (IOException e) {
	        	System.out.println("noob 1 "+e.getMessage());
	        }
	        finally {
	        	if (writer != null) writer.close();
	        }
    	} catch (IOException e) {
    		System.out.println("noob" +e.toString());
        }
    }

}
