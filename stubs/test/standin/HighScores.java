package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's high-score server: getAllHighScores.php, getUserScore.php and
 * addUserScore.php under /requests/battlewords/. Rows live in memory, the best score per id.
 */
public class HighScores implements HttpHandler {
	private final Map<String, String[]> rows = new LinkedHashMap<String, String[]>();

	/** Stores a row unless the id already has a better score. */
	public synchronized void add(String id, String name, int score) {
		String[] old = rows.get(id);
		if (old == null || Integer.parseInt(old[2]) < score) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			rows.put(id, new String[] { id, name, String.valueOf(score), time });
		}
	}

	public synchronized void clear() {
		rows.clear();
	}

	/** All rows as the server lists them, best score first, each with its row number. */
	public synchronized List<String[]> ranked() {
		List<String[]> ranked = new ArrayList<String[]>(rows.values());
		ranked.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
		return ranked;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = Servers.fields(Servers.body(exchange));
		if (path.endsWith("/addUserScore.php")) {
			add(form.get("id"), form.get("name"), Integer.parseInt(form.get("score")));
			Servers.answer(exchange, 200, "text/plain", "OK");
			return;
		}
		boolean all = path.endsWith("/getAllHighScores.php");
		if (!all && !path.endsWith("/getUserScore.php")) {
			Servers.answer(exchange, 404, "text/plain", "Not found");
			return;
		}
		StringBuilder json = new StringBuilder("[");
		List<String[]> ranked = ranked();
		for (int i = 0; i < ranked.size(); i++) {
			String[] row = ranked.get(i);
			if (all || row[0].equals(form.get("id"))) {
				json.append(json.length() > 1 ? "," : "")
						.append("{\"id\":").append(Servers.quote(row[0]))
						.append(",\"name\":").append(Servers.quote(row[1]))
						.append(",\"score\":").append(row[2])
						.append(",\"time\":").append(Servers.quote(row[3]))
						.append(",\"rownumber\":").append(i + 1).append('}');
			}
		}
		Servers.answer(exchange, 200, "application/json", json.append(']').toString());
	}
}
