package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.POS;
import net.sf.extjwnl.data.Synset;
import net.sf.extjwnl.dictionary.Dictionary;

/**
 * Replacement for the word-definition service at /dictionary/json: answers
 * callback({"primaries":[{"entries":[{"type":"meaning","terms":[{"type":"text","text":...}]}]}]})
 * with the WordNet glosses of q, and an object without primaries for a word WordNet lacks.
 */
public class Definitions implements HttpHandler {
	private static Dictionary wordNet;

	private static synchronized Dictionary wordNet() throws JWNLException {
		if (wordNet == null) {
			wordNet = Dictionary.getDefaultResourceInstance();
		}
		return wordNet;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Servers.fields(exchange.getRequestURI().getRawQuery());
		StringBuilder entries = new StringBuilder();
		try {
			for (POS pos : POS.getAllPOS()) {
				IndexWord word = wordNet().getIndexWord(pos, query.get("q"));
				if (word == null) {
					continue;
				}
				for (Synset sense : word.getSenses()) {
					entries.append(entries.length() > 0 ? "," : "")
							.append("{\"type\":\"meaning\",\"terms\":[{\"type\":\"text\",\"text\":")
							.append(Servers.quote(sense.getGloss())).append("}]}");
				}
			}
		} catch (JWNLException e) {
			throw new IOException(e);
		}
		String json = entries.length() == 0 ? "{\"query\":" + Servers.quote(query.get("q")) + "}"
				: "{\"primaries\":[{\"entries\":[" + entries + "]}]}";
		Servers.answer(exchange, 200, "text/javascript", query.get("callback") + "(" + json + ",200,null)");
	}
}
