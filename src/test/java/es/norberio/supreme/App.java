package es.norberio.supreme;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity in Robolectric as the launcher would, and does the user's part on it. The
 * Choreographer is paused and the main looper advanced by a bounded time, because the loading
 * animation never ends.
 */
public class App {

	public static ActivityController<MainActivity> controller(String url) {
		ShadowChoreographer.setPaused(true);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (url != null)
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	public static MainActivity start(String url) {
		return controller(url).get();
	}

	public static void idle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	public static Pestana1 tab(MainActivity a) {
		return a.mAdapter.getLista().get(a.viewPager.getCurrentItem());
	}

	/** Clicks the floating button with this title in the visible (right) menu. */
	public static void fab(MainActivity a, int title) {
		ViewGroup menu = (ViewGroup) a.findViewById(R.id.multiple_actions);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i) instanceof FloatingActionButton
					&& a.getString(title).equals(((FloatingActionButton) menu.getChildAt(i)).getTitle()))
				menu.getChildAt(i).performClick();
		}
		idle();
	}

	public static void menu(MainActivity a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the latest material dialog. */
	public static void press(DialogAction action) {
		((MaterialDialog) dialog()).getActionButton(action).performClick();
		idle();
	}
}
