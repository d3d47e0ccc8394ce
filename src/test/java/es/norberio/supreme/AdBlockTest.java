/*
 * Checks AdBlock against the bundled host list. A listed domain and its subdomains count as ads. A
 * look-alike name does not, nor does a host that only starts with the listed domain, nor the
 * domain in the path, nor a URL without a host.
 */
package es.norberio.supreme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {

	@Test
	public void listedHostsAndTheirSubdomainsAreAdsOthersAreNot() throws Exception {
		AdBlock adBlock = new AdBlock(RuntimeEnvironment.getApplication());
		assertTrue(adBlock.isAd("https://doubleclick.net/"));
		assertTrue(adBlock.isAd("http://stats.g.doubleclick.net/collect?v=1"));
		assertFalse(adBlock.isAd("https://notdoubleclick.net/"));
		assertFalse(adBlock.isAd("https://doubleclick.net.example.org/"));
		assertFalse(adBlock.isAd("https://www.example.org/doubleclick.net"));
		assertFalse(adBlock.isAd("about:blank"));
	}
}
