/*
 * Shows the browser's general settings screen. It loads each checkbox and radio button from the
 * static configuration objects that MainActivity holds, and writes them back when the user leaves.
 * onCreate binds the views and attaches listeners that answer some options with a dialog and then
 * reset the control. It then copies the current values into the widgets. guardarConfiguracion does
 * the reverse mapping, and onBackPressed (also reached from the action bar's up arrow) saves,
 * finishes and starts MainActivity; info opens an explanatory activity for whichever info view was
 * tapped.
 */
package es.norberio.supreme;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.AlertDialogWrapper;

/*
 * Activity con las opciones generales del navegador.
 */
public class OpcionesGeneralActivity extends ActionBarActivity {

	/*
	 * Posición del botón flotante
	 */
	RadioButton rb_izda;
	/**
	 * On load exactly one of rb_izda and rb_decha is checked; on save BOTON_DCHA is stored only
	 * when this one is checked, and BOTON_IZDA in every other case.
	 */
	RadioButton rb_decha;

	/*
	 * Número de pestañas
	 */
	CheckBox check_num_pest;

	/*
	 * Motor de búsqueda
	 */
	RadioButton rb_google;
	/**
	 * These map to the stored codes "G" and "Y"; rb_bing stores "B" and is also what gets checked
	 * on load for any code other than "G" or "Y".
	 */
	RadioButton rb_yahoo;
	RadioButton rb_bing;

	/*
	 * Ecomode
	 */
	CheckBox check_eco_activado;
	/**
	 * Both eco checkboxes are loaded from confiGeneral, but their click listeners below override
	 * whatever the user taps.
	 */
	CheckBox check_eco_imagenes;

	/*
	 * Proteccion
	 */
	RadioButton rb_proteccion_normal;
	/**
	 * The three levels are stored as 0, 1 and 2 in that order.
	 */
	RadioButton rb_proteccion_mixto;
	RadioButton rb_proteccion_estricto;

	/*
	 * AdBlock
	 */
	CheckBox check_adblock;

	/*
	 * Vista nueva pestaña
	 */
	CheckBox check_sitioEscritorio;
	/**
	 * These five, together with check_sitioEscritorio, are read from and written to the object
	 * returned by getConfiInicial, not to confiGeneral itself.
	 */
	CheckBox check_auto_refresh;
	CheckBox check_guardarContras;
	CheckBox check_autocompletar;
	CheckBox check_guardarHistorial;

	ScrollView scroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confi);
		// The action bar and status bar take the shared MainActivity.color; setStatusBarColor only
		// exists from API 21, hence the Lollipop check.
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(MainActivity.color));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(MainActivity.color);// Cambiar color de la StatusBar
		}

		scroll = (ScrollView) findViewById(R.id.layoutscroll);
		scroll.setVerticalScrollBarEnabled(false);// Ocultar BarraScroll
		scroll.setHorizontalScrollBarEnabled(false);

		check_num_pest = (CheckBox) findViewById(R.id.check_num_pest);

		rb_izda = (RadioButton) findViewById(R.id.rb_izda);
		rb_decha = (RadioButton) findViewById(R.id.rb_decha);

		rb_google = (RadioButton) findViewById(R.id.rb_google);
		rb_yahoo = (RadioButton) findViewById(R.id.rb_yahoo);
		rb_bing = (RadioButton) findViewById(R.id.rb_bing);

		// Funcionalidades no activadas
		check_eco_activado = (CheckBox) findViewById(R.id.check_eco_activado);
		check_eco_imagenes = (CheckBox) findViewById(R.id.check_eco_imagenes);
		// A tap shows the solo_pro message and resets the box to unchecked as soon as show()
		// returns, without waiting for the dialog, so this option cannot be switched on from here.
		check_eco_activado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogWrapper.Builder(
						OpcionesGeneralActivity.this)
						.setMessage(R.string.solo_pro)
						.setPositiveButton(R.string.descargar_pro,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Descarga de la versión Pro
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id=es.norberio.multi_navegador_pro"));
										startActivity(i);
									}
								}).show();
				// se mantiene desactivado
				check_eco_activado.setChecked(false);
			}
		});

		// Same dialog as above, but this box is forced back to checked, so image loading stays on.
		check_eco_imagenes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogWrapper.Builder(
						OpcionesGeneralActivity.this)
						.setMessage(R.string.solo_pro)
						.setPositiveButton(R.string.descargar_pro,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Descarga de la versión Pro
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id=es.norberio.multi_navegador_pro"));
										startActivity(i);
									}
								}).show();
				// se mantiene activado
				check_eco_imagenes.setChecked(true);
			}
		});

		rb_proteccion_normal = (RadioButton) findViewById(R.id.rb_proteccion_normal);
		// Each of the three protection buttons shows the same dialog and then checks
		// rb_proteccion_normal, so any tap here ends with the normal button checked.
		rb_proteccion_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogWrapper.Builder(
						OpcionesGeneralActivity.this)
						.setMessage(R.string.solo_pro)
						.setPositiveButton(R.string.descargar_pro,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Descarga de la versión Pro
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id=es.norberio.multi_navegador_pro"));
										startActivity(i);
									}
								}).show();
				// se mantiene la protección normal
				rb_proteccion_normal.setChecked(true);
			}
		});
		// Tapping mixto still ends by checking the normal button, not this one.
		rb_proteccion_mixto = (RadioButton) findViewById(R.id.rb_proteccion_mixto);
		rb_proteccion_mixto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogWrapper.Builder(
						OpcionesGeneralActivity.this)
						.setMessage(R.string.solo_pro)
						.setPositiveButton(R.string.descargar_pro,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Descarga de la versión Pro
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id=es.norberio.multi_navegador_pro"));
										startActivity(i);
									}
								}).show();
				// se mantiene la protección normal
				rb_proteccion_normal.setChecked(true);
			}
		});
		// Same as mixto: the estricto tap ends with the normal button checked.
		rb_proteccion_estricto = (RadioButton) findViewById(R.id.rb_proteccion_estricto);
		rb_proteccion_estricto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogWrapper.Builder(
						OpcionesGeneralActivity.this)
						.setMessage(R.string.solo_pro)
						.setPositiveButton(R.string.descargar_pro,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Descarga de la versión Pro
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id=es.norberio.multi_navegador_pro"));
										startActivity(i);
									}
								}).show();
				// se mantiene la protección normal
				rb_proteccion_normal.setChecked(true);
			}
		});

		check_adblock = (CheckBox) findViewById(R.id.check_adblock_activado);

		check_sitioEscritorio = (CheckBox) findViewById(R.id.check_sitioEscritorio);
		check_auto_refresh = (CheckBox) findViewById(R.id.check_auto_refresh);
		check_guardarContras = (CheckBox) findViewById(R.id.check_guardarContras);
		check_autocompletar = (CheckBox) findViewById(R.id.check_autocompletar);
		check_guardarHistorial = (CheckBox) findViewById(R.id.check_guardarHistorial);

		// Stored values are copied in after the listeners are attached; setChecked does not fire
		// an OnClickListener, so loading never opens the dialogs.
		check_num_pest.setChecked(MainActivity.confiInterfaz
				.isMostrarNumeroPestanas());

		// Si se coloca a la derecha se marca el botón de la derecha.
		if (MainActivity.confiInterfaz.getPosicionBotonFlotante() == ConfiInterfaz.BOTON_DCHA) {
			rb_decha.setChecked(true);
		} else
			rb_izda.setChecked(true);

		// Trace: a stored "Y" fails the first test and checks rb_yahoo; any other code checks
		// rb_bing. getMotorBusqueda must not return null, since equals is called on its result.
		if (MainActivity.confiGeneral.getMotorBusqueda().equals("G")) {
			rb_google.setChecked(true);
		} else if (MainActivity.confiGeneral.getMotorBusqueda().equals("Y")) {
			rb_yahoo.setChecked(true);
		} else
			rb_bing.setChecked(true);

		check_eco_activado.setChecked(MainActivity.confiGeneral
				.isEcoActivado());

		check_eco_imagenes.setChecked(MainActivity.confiGeneral
				.isCargarImagenes());

		// 0 checks normal, 1 checks mixto, and any other value, e.g. 2 or 5, checks estricto.
		if (MainActivity.confiGeneral.getProteccion() == 0) {
			rb_proteccion_normal.setChecked(true);
		} else if (MainActivity.confiGeneral.getProteccion() == 1) {
			rb_proteccion_mixto.setChecked(true);
		} else
			rb_proteccion_estricto.setChecked(true);

		check_adblock.setChecked(MainActivity.confiGeneral
				.isAdBlockActivado());

		check_sitioEscritorio.setChecked(MainActivity.confiGeneral
				.getConfiInicial().isSitioEscritorio());
		check_auto_refresh.setChecked(MainActivity.confiGeneral
				.getConfiInicial().isAuto_refresh());
		check_guardarContras.setChecked(MainActivity.confiGeneral
				.getConfiInicial().isGuardarContras());
		check_autocompletar.setChecked(MainActivity.confiGeneral
				.getConfiInicial().isAutocompletar());
		check_guardarHistorial.setChecked(MainActivity.confiGeneral
				.getConfiInicial().isGuardarHistorial());
	}

	/**
	 * Mirrors the mapping in onCreate, so a load followed by a save keeps expected values
	 * unchanged, while out-of-range ones come back normalized: an unknown engine code is saved as
	 * "B", and an unknown protection level as 2.
	 */
	public void guardarConfiguracion() {
		MainActivity.confiInterfaz
				.setMostrarNumeroPestanas(check_num_pest.isChecked());

		// a la izquierda 0 a la derecha 1
		if (rb_decha.isChecked())
			MainActivity.confiInterfaz.setPosicionBotonFlotante(ConfiInterfaz.BOTON_DCHA);
		else
			MainActivity.confiInterfaz.setPosicionBotonFlotante(ConfiInterfaz.BOTON_IZDA);

		// Google, then Yahoo, are tested first; if neither is checked, "B" is written.
		if (rb_google.isChecked()) {
			MainActivity.confiGeneral.setMotorBusqueda("G");
		} else if (rb_yahoo.isChecked()) {
			MainActivity.confiGeneral.setMotorBusqueda("Y");
		} else
			MainActivity.confiGeneral.setMotorBusqueda("B");

		MainActivity.confiGeneral.setEcoActivado(check_eco_activado
				.isChecked());
		MainActivity.confiGeneral.setCargarImagenes(check_eco_imagenes
				.isChecked());

		// If neither normal nor mixto is checked, level 2 is written.
		if (rb_proteccion_normal.isChecked())
			MainActivity.confiGeneral.setProteccion(0);
		else if (rb_proteccion_mixto.isChecked())
			MainActivity.confiGeneral.setProteccion(1);
		else
			MainActivity.confiGeneral.setProteccion(2);

		MainActivity.confiGeneral.setAdBlockActivado(check_adblock
				.isChecked());

		MainActivity.confiGeneral.getConfiInicial().setSitioEscritorio(
				check_sitioEscritorio.isChecked());
		MainActivity.confiGeneral.getConfiInicial().setAuto_refresh(
				check_auto_refresh.isChecked());
		MainActivity.confiGeneral.getConfiInicial().setGuardarContras(
				check_guardarContras.isChecked());
		MainActivity.confiGeneral.getConfiInicial().setAutocompletar(
				check_autocompletar.isChecked());
		MainActivity.confiGeneral.getConfiInicial().setGuardarHistorial(
				check_guardarHistorial.isChecked());

	}

	@Override
	public void onBackPressed() {
		// The widgets can still be read after super.onBackPressed, so the save can follow it.
		// finish is then called explicitly, and MainActivity is started with a plain intent.
		super.onBackPressed();
		guardarConfiguracion();
		finish();
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Sends the up arrow through the same save-and-return path; returning true marks the
		// navigation as handled.
		onBackPressed();
		return true;
	}

	/**
	 * It is public and takes a View, the shape that android:onClick handlers in layouts need. Ids
	 * that are not listed do nothing.
	 */
	public void info(View v) {
		switch (v.getId()) {
		case R.id.masinfo_confi_pest:
			startActivity(new Intent(this, InfoPestNuevaActivity.class));
			break;
		case R.id.masinfo_eco:
			startActivity(new Intent(this, InfoEcoActivity.class));
			break;
		case R.id.masinfo_proteccion:
			startActivity(new Intent(this, InfoProteccionActivity.class));
			break;
		case R.id.masinfo_adblock:
			startActivity(new Intent(this, InfoAdBlockActivity.class));
			break;
		case R.id.masinfo_contacto:
			startActivity(new Intent(this, InfoContactoActivity.class));
			break;
		}
	}
}
