package es.norberio.supreme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and prints what the screen then holds:
 * mvn -q test -Dtest=Launcher [-Durl=https://example.org/]
 * With a url, MainActivity is started by a VIEW intent for it, as a link from another app would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		MainActivity a = App.start(System.getProperty("url"));
		System.out.println("Tabs: " + a.numeroPestanas.getText());
		for (int i = 0; i < a.mAdapter.getCount(); i++)
			System.out.println((i + 1) + ". " + a.mAdapter.getLista().get(i).getPaginaActual() + " - " + a.mAdapter.getPageTitle(i));
	}
}
