package es.norberio.supreme;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * Ad-serving hosts, read from assets/adblock_hosts.txt (one host a line). A URL is an ad when its
 * host or any domain it belongs to is on the list.
 */
public class AdBlock {

	private HashSet<String> hosts = new HashSet<>();

	public AdBlock(Context context) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("adblock_hosts.txt")));
		try {
			String linea;
			while ((linea = reader.readLine()) != null) {
				linea = linea.trim();
				if (!linea.isEmpty())
					hosts.add(linea);
			}
		} finally {
			reader.close();
		}
	}

	public boolean isAd(String url) {
		String host = Uri.parse(url).getHost();
		// ads.example.com is checked as ads.example.com, then example.com, then com.
		while (host != null) {
			if (hosts.contains(host))
				return true;
			int punto = host.indexOf('.');
			host = punto < 0 ? null : host.substring(punto + 1);
		}
		return false;
	}
}
