package es.norberio.supreme;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;

//----------------------------- InfoContacto -----------------------------

/*
 *      Esta clase es la que se encarga de mostrar la pantalla de
 *      información de contacto
 *
 *      Tenemos vinculado un ScrollView, sin barras de desplazamiento
*/
public class InfoContactoActivity extends ActionBarActivity {

    /**
     * The ScrollView has its scroll bars turned off in onCreate.
     */
    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_contacto);

        // Actualización del color del ActionBar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MainActivity.color));

        // Para los dispositivos que soportan Android 5.0 o superior
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(MainActivity.color);
        }

        // Definimos el ScrollView
        scroll = (ScrollView) findViewById(R.id.layoutscroll_infoContacto);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
    }

    // Al pulsar el botón << terminamos la activity y generamos una nueva de menú de opciones
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The options menu is started as a new instance on every back press, rather than by
        // returning to an earlier one.
        startActivity(new Intent(this, OpcionesGeneralActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // El botón de subir del ActionBar actúa como el botón atrás
        onBackPressed();
        // Returning true tells the support library that up navigation was handled here.
        return true;
    }
}
