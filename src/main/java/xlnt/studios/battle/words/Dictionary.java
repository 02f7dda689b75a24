/*
 * Checks words against a filter loaded from the raw words resource and, on request, fetches their
 * definitions over HTTP on a background thread. Definitions are kept in one static table shared by
 * every instance, keyed by the exact spelling that was looked up, so a word already fetched is
 * served from memory. A lookup tries three capitalisations in turn, requests each one not yet
 * cached, parses the JSON reply into a list of meaning texts, and stops at the first spelling that
 * yields any. Network or parse failures never throw; they give an empty list.
 */
package xlnt.studios.battle.words;

import android.content.Context;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dictionary {
	private BloomFilter bloomFilter;
	private final static Hashtable<String, Vector<String>> definitions = new Hashtable<String, Vector<String>> ();

	public Dictionary(Context context) {
		bloomFilter = BloomFilter.loadFromFile( 
				context.getApplicationContext().getResources().
				openRawResource(R.raw.words));
		// Logs a pass or fail after loading by testing one word expected to be present and one
		// nonsense string expected to be absent.
		testBloom();
	}

	public void addWords (List<String> words) { 
		for (String w : words) { 
			bloomFilter.add(w);
		}
	}
		
	public void testBloom() {
		if(	bloomFilter.contains("ABBA") &&
			!bloomFilter.contains("NLFDLKJFDS"))
			Resources.d("Dictionary check OK!");
		else
			Resources.d("Dictionary check FAIL!");
	}

	/**
	 * The result comes from the filter alone and is returned at once; when a definition is wanted,
	 * a new thread is started for each call and only fills the shared cache, so a caller reading
	 * definitions right afterwards may not see them yet.
	 */
	public boolean contains(final String word, boolean loadDefinition) {
		boolean found = bloomFilter.contains(word);
		if (found && loadDefinition) {
			Runnable runnable = new Runnable() { 
				final String w = word;
				public void run() {  
					getDefinitions(w);
				}
			};
			new Thread(runnable).start();
		}
		return found;
	}
		
	public static Vector<String> getDefinitions(String word) {

		// For "hello" this gives "HELLO", "hello" and "Hello"; the word must have at least one
		// character for substring(0, 1).
		String[] capitalisations = {
			word.toUpperCase(),
			word.toLowerCase(),
			word.substring(0, 1).toUpperCase() + (word.substring(1).toLowerCase()),
			};

		for (String s:capitalisations) {
			if (definitions.containsKey(s)) {
				// A cached empty list means this spelling already failed, so it is skipped without
				// a new request.
				if (!definitions.get(s).isEmpty())
					return definitions.get(s);
				continue;
			}

			String getURL = "http://www.google.com/dictionary/json?callback=definition&q=" + s + "&sl=en&tl=en&client=battlewords";
			String json_data = httpGet( getURL);
			Vector<String> defs = parseJSON(json_data);
			// Empty results are cached too, so a failed or empty lookup for that spelling is never
			// retried; the next spelling is tried instead.
			definitions.put(s,defs);
			if ( !defs.isEmpty())
				return defs;
		}
		return new Vector<String>();
	}

	/**
	 * Returns the response body as text, or an empty string when there is no entity or any
	 * exception occurs.
	 */
	private static String httpGet( String getURL) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(getURL);
			HttpResponse responseGet = client.execute(get);  
			HttpEntity resEntityGet = responseGet.getEntity();  
			if (resEntityGet != null) {  
				return EntityUtils.toString(resEntityGet);
			}
		} catch (Exception e) {  
			Resources.d("Could not connect to |" + getURL + "|");
		}
		return "";
	}

	private static Vector<String> parseJSON(String json) {
		Vector<String> definitions = new Vector<String>();
		// Keeps only the text from the first "{" to the last "}", which cuts away the callback
		// wrapper requested in the URL; input with no such pair gives an empty list.
		if ((json != null) && (json.indexOf("{") >= 0) && (json.lastIndexOf("}") > json.indexOf("{"))) {
			String s = json.substring(json.indexOf("{"), json.lastIndexOf("}")+1);
			try {
				JSONObject json_data = new JSONObject(s);
				JSONArray resultsArr = json_data.getJSONArray("primaries");
				// Only the first element of "primaries" is read; a missing key raises
				// JSONException, and any definitions added before it are still returned.
				JSONArray entriesArr = resultsArr.getJSONObject(0).getJSONArray("entries");
				for (int i = 0; i < entriesArr.length(); i++) { 
					JSONObject j = entriesArr.getJSONObject(i);
					if (j.getString("type").equals("meaning")) { 
						JSONArray termsArr = j.getJSONArray("terms");
						for (int k = 0; k < termsArr.length(); k++) { 
							String definition = termsArr.getJSONObject(k).getString("text");
							// Only terms whose own type is "text" are kept.
							if ( (definition != null) && (termsArr.getJSONObject(k).getString("type").equals("text")))
								definitions.add(definition);
						}
					}					
				}
			} catch (JSONException e) {
				Resources.d("--------------JSON Parsing failed-----------------");
				Resources.d(s);
				Resources.d("--------------------------------------------------");
			}
		}
		return definitions;
	}
}
