package es.norberio.supreme;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the current tab's settings, under the keys that Pestana1.guardarConfiguracion writes;
 * back returns to MainActivity, whose onResume has the tab read them again.
 */
public class OpcionesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.opciones);
	}
}
