/*
 * Talks to a remote score service over HTTP POST with form parameters and reads JSON arrays back
 * as (name, score) pairs. Submitting hashes the device id into a player id and a device hash, adds
 * a score hash built from the score, the salt string and the device hash, and hands all five
 * values to SubmitHighScoreTask. That task runs off the main thread, posts the score, then reads
 * the stored score back and reports whether it is at least the one sent. Network and JSON errors
 * are logged rather than thrown, and they turn into a null stream, an empty string and finally an
 * empty list or a score of 0.
 */
package xlnt.studios.battle.words;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighScoreDatabase {

	public static ArrayList<Pair<String, String>> getAllHighScores() {
		String url = "http://www.wordgame-scores.example/requests/battlewords/getAllHighScores.php";
		// Sent with no form body; a failure yields an empty list.
		String result = doPostForString(url, null);
		return parseJsonData(result);
	}

	/**
	 * Contact the database for the users previous score.
	 * @param id The hashed player id
	 * @return The score stored on the server, or 0 if there is none
	 */
	public static int getUserScore(String id) {
		String url = "http://www.wordgame-scores.example/requests/battlewords/getUserScore.php";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));

		String result = doPostForString(url, nameValuePairs);

		ArrayList<Pair<String, String>> data = parseJsonData(result);
		// Only the first row is read. Its score string must parse as an int, or
		// NumberFormatException escapes; an empty list, which any network or JSON failure
		// produces, gives 0.
		return data.size() > 0 ? Integer.parseInt(data.get(0).second) : 0;
	}

	public static void addUserScore(String nickname, int score, String deviceId) {
		String ownString = "REPLACE_WITH_SCORE_SALT_32_CHARS";
		// deviceId needs at least 15 characters or substring throws. The id hashes the salt's
		// first 13 characters, deviceId from index 15, the rest of the salt, then deviceId's first
		// 15 characters; for a 16-character deviceId the second part is just its last character.
		String id = getSHA1Hash(ownString.substring(0, 13) + deviceId.substring(15) + ownString.substring(13) + deviceId.substring(0, 15));
		String deviceHash = getSHA1Hash(deviceId);
		// deviceHash is 40 hex characters, so substring(12) is its last 28.
		String hashstr = ownString.substring(13) + deviceHash.substring(12) + score + ownString + deviceHash;
		String scoreHash = getSHA1Hash(hashstr);

		SubmitHighScoreTask t = new SubmitHighScoreTask();
		// The order is fixed: doInBackground reads the device hash, id, nickname, score text and
		// score hash at indexes 0 to 4.
		t.execute(deviceHash, id, nickname, score + "", scoreHash);
	}

	/**
	 * Runs on the task's background thread and sends the five values as form fields.
	 */
	private static void addUserScore(String deviceHash, String id, String name, int score, String scoreHash) {
		String url = "http://www.wordgame-scores.example/requests/battlewords/addUserScore.php";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("device_hash", deviceHash));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("score", score + ""));
		nameValuePairs.add(new BasicNameValuePair("score_hash", scoreHash));

		doPostWithEntity(url, nameValuePairs);
	}

	/**
	 * With null pairs, the POST has no body. Any exception, from encoding or from the request, is
	 * logged and null is returned, so callers must accept a null stream.
	 */
	private static InputStream doPostWithEntity(String url, ArrayList<NameValuePair> nameValuePairs) {
		InputStream is = null;
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			if (nameValuePairs != null) {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch(Exception e) {
			Resources.e("Error in http connection!", e);
		}
		return is;
	}

	private static ArrayList<Pair<String, String>> parseJsonData(String result) {
		ArrayList<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
		try{
			// An empty or malformed result throws here, and the list stays empty.
			JSONArray jArray = new JSONArray(result);
			for(int i=0;i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				// Every field is read for logging, so a row missing id, name, score, time or
				// rownumber throws JSONException and ends the loop, keeping only the rows added
				// before it.
				Resources.d("id: " + json_data.getString("id") +
						", name: " + json_data.getString("name") +
						", score: " + json_data.getInt("score") +
						", timestamp: " + json_data.getString("time") +
						", rownumber: " + json_data.getInt("rownumber"));
				// The score is kept as a string, and getUserScore parses it.
				list.add(new Pair<String, String>(	json_data.getString("name"),
													json_data.getString("score")));
			}
		} catch(JSONException e){
			Resources.e("Error parsing data!", e);
		}
		return list;
	}

	private static String doPostForString(String url, ArrayList<NameValuePair> nameValuePairs) {
		InputStream is = doPostWithEntity(url, nameValuePairs);
		return getResponseString(is);
	}

	private static String getResponseString(InputStream is) {
		String result = "";

		//convert response to string
		try{
			// A null stream from a failed request makes this line throw; the catch then leaves
			// result as the empty string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is),100);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line gets its newline back, so the result always ends in one.
				sb.append(line + "\n");
			}
			is.close();

			result=sb.toString();
		}catch(Exception e){
			Resources.e("Error converting result!", e);
		}
		return result;
	}


	private static String getSHA1Hash(String string) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			// getBytes uses the platform's default charset.
			byte[] digest = sha1.digest(string.getBytes());

			Formatter formatter = new Formatter();
			for (byte b : digest) {
				// %02x on a byte prints two lowercase hex digits and treats negative bytes as
				// unsigned, so -1 becomes ff. A 20-byte SHA-1 digest therefore gives 40
				// characters.
				formatter.format("%02x", b);
			}

			String s = formatter.toString();
			formatter.close();
			return s;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static class SubmitHighScoreTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			Resources.d("Sending in high score...");
			int sendScore = Integer.parseInt(params[3]);
			HighScoreDatabase.addUserScore(params[0], params[1], params[2], sendScore, params[4]);
			int remoteScore = HighScoreDatabase.getUserScore(params[1]);
			Resources.d("Player \""+params[2]+"\" sent "+sendScore+"p and has "+remoteScore+"p on server.");

			// True when the server's stored score is at least the one just sent.
			return remoteScore >= sendScore;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

}
