/*
 * Shows the ad-block info screen in a scroll view with its scroll bars hidden. It tints the action
 * bar and, from Lollipop on, the status bar with MainActivity.color. Going back or up finishes it
 * and opens OpcionesGeneralActivity.
 */
package es.norberio.supreme;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;

public class InfoAdBlockActivity extends ActionBarActivity {

	ScrollView scroll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info_ad_block);

		//cambiar el color de la barra
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MainActivity.color));
		//cambiar el color de la barra de notificaciones

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				// setStatusBarColor exists only from API 21, hence the version check.
				getWindow().setStatusBarColor(MainActivity.color);

			}
		
		this.scroll=(ScrollView) findViewById(R.id.layoutscroll_infoAdBlock);
		this.scroll.setVerticalScrollBarEnabled(false);
		this.scroll.setHorizontalScrollBarEnabled(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();

		// Opens the general options screen as a new activity after this one finishes.
		Intent i = new Intent(this, OpcionesGeneralActivity.class);
		startActivity(i);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation reuses the back behaviour; returning true marks the event handled.
		onBackPressed();
		return true;
	}
}
