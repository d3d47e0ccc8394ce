package es.norberio.supreme;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;

//-------------------------------------- InfoPestNueva --------------------------------------

/*
 *      Esta clase es la que se encarga de mostrar la pantalla de
 *      información sobre las pestañas nuevas
 *
 *      Tenemos vinculado un ScrollView, sin barras de desplazamiento
*/
public class InfoPestNuevaActivity extends ActionBarActivity {

    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ActionBar and status bar take MainActivity.color as it stands when this screen is
        // created.
        setContentView(R.layout.activity_info_pest_nueva);

        // Actualización del color del ActionBar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MainActivity.color));

        // Para los dispositivos que soportan Android 5.0 o superior
        // Status bar tinting is only available from API 21, so earlier versions keep the theme
        // colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(MainActivity.color);
        }

        // Definimos el ScrollView
        scroll = (ScrollView) findViewById(R.id.layoutscroll_infoPestNueva);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
    }

    // Al pulsar el botón << terminamos la activity y generamos una nueva de menú de opciones
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back and up both end here: this screen finishes and a new options activity starts, so
        // each visit adds a fresh instance.
        startActivity(new Intent(this, OpcionesGeneralActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // El botón de subir del ActionBar actúa como el botón atrás
        onBackPressed();
        // Returning true reports up navigation as consumed after the back handling above.
        return true;
    }
}
