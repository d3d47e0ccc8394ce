package es.norberio.supreme;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;

//-------------------------------------- InfoProteccion --------------------------------------

/*
 *      Esta clase es la que se encarga de mostrar la pantalla de
 *      información sobre protección
 *
 *      Tenemos vinculado un ScrollView, sin barras de desplazamiento
*/
public class InfoProteccionActivity extends ActionBarActivity {

    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bar colours below follow MainActivity.color only as read at creation time.
        setContentView(R.layout.activity_info_proteccion);

        // Actualización del color del ActionBar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MainActivity.color));

        // Para los dispositivos que soportan Android 5.0 o superior
        // setStatusBarColor was added in API 21, so the call is guarded to avoid failing on older
        // devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(MainActivity.color);
        }

        // Definimos el ScrollView
        scroll = (ScrollView) findViewById(R.id.layoutscroll_infoProteccion);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
    }

    // Al pulsar el botón << terminamos la activity y generamos una nueva de menú de opciones
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Leaving by back or up always starts a new options activity after this one finishes,
        // rather than resuming a previous one.
        startActivity(new Intent(this, OpcionesGeneralActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // El botón de subir del ActionBar actúa como el botón atrás
        onBackPressed();
        // True signals that the up action was handled, with back logic doing the navigation.
        return true;
    }
}
