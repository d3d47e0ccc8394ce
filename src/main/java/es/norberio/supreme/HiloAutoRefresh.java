/*
 * Background task that reloads a WebView repeatedly until it is cancelled. doInBackground calls
 * publishProgress, which makes onProgressUpdate reload the page on the UI thread, then sleeps
 * esperar seconds. isCancelled is checked only between cycles, so a stop takes effect after the
 * current wait unless the sleep is interrupted. lanzarNotificacionNormal separately posts a fixed
 * notification that opens MainActivity; nothing in this class calls it.
 */
package es.norberio.supreme;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.webkit.WebView;
import android.widget.Toast;

public class HiloAutoRefresh extends AsyncTask<Void, Void, Void>{

	private WebView v;
	private int esperar;
	Activity ac;

	
	public HiloAutoRefresh(WebView wv, int esperar,Activity a){
		this.v = wv;
		this.esperar = esperar;
		this.ac=a;
	}
	@Override
	protected Void doInBackground(Void... params) {
		while(!isCancelled()){

			try {


				// Reloading first means the page refreshes as soon as the task starts, before any
				// wait.
				publishProgress();

				// Sleeps in one-second steps, so esperar 5 gives five sleeps, about 5 s between
				// reloads.
				for(int i=0; i<this.esperar; i++){
					
					Thread.sleep(1000);
				}	

			} catch (InterruptedException e) {

				Toast.makeText(ac.getApplicationContext(), "Error en Auto Refresh, cambie configuraci\u00f3n", Toast.LENGTH_LONG).show();
			}
		}


		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {

		// Runs on the UI thread, as WebView methods require.
		this.v.reload();
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		
		super.onCancelled();
	}
	
	
	public void lanzarNotificacionNormal()
	{	
		
		NotificationManager mNotificationManager = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);		
		
		Intent notIntent = new Intent(ac, MainActivity.class);
		// Request code 0 with no flags; tapping the notification starts MainActivity.
		PendingIntent contIntent =PendingIntent.getActivity(ac, 0, notIntent, 0);
		
		Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		long[] ls = {1000, 500, 1000};		
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ac)
		.setSmallIcon(R.drawable.ic_action_action_autorenew)
		.setLargeIcon(((BitmapDrawable)ac.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
		.setContentTitle("MENSAJE DE ALERTA")
		.setContentText("Ejemplo de notificaci\ufffdn.")
				.setSound(defaultSound)

		.setContentInfo("4")
		.setLights(1, 1000, 2000)
		.setTicker("AVISO DE NOTIFICACI\ufffdN")		
		.setContentIntent(contIntent)
		.setAutoCancel(true);
		
		// Id 0 is fixed, so each call replaces the previous notification instead of adding
		// another.
		mNotificationManager.notify(0, mBuilder.build());
	}
	
	
}
