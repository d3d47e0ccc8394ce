package es.norberio.supreme;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;

//-------------------------------------- InfoEco --------------------------------------

/*
 *      Esta clase es la que se encarga de mostrar la pantalla de
 *      información ecológica
 *
 *      Tenemos vinculado un ScrollView, sin barras de desplazamiento
*/

public class InfoEcoActivity extends ActionBarActivity {
    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity.color is read once here, so a later change shows only when the screen is
        // recreated.
        setContentView(R.layout.activity_info_eco);

        // Actualización del color del ActionBar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MainActivity.color));

        // Para los dispositivos que soportan Android 5.0 o superior
        // The Window status bar colour call needs API 21, so it is skipped on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(MainActivity.color);
        }

        // Definimos el ScrollView
        scroll = (ScrollView) findViewById(R.id.layoutscroll_infoEco);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
    }

    // Al pulsar el botón << terminamos la activity y generamos una nueva de menú de opciones
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The options screen opens as a fresh activity each time this screen is left by back or
        // up.
        startActivity(new Intent(this, OpcionesGeneralActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // El botón de subir del ActionBar actúa como el botón atrás
        onBackPressed();
        // True marks up navigation as handled, so no default parent navigation also runs.
        return true;
    }
}
