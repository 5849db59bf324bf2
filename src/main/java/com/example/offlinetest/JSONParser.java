/*
 * Sends name-value pairs to a URL over HttpURLConnection and parses the whole reply as one JSON
 * object. For POST the pairs go as a form body; for any other method they go in the query string.
 * Any failure on the way, from encoding to a reply that is not JSON, is printed and returned as
 * null, so callers must check for null.
 */
package com.example.offlinetest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends the params to a URL and reads the server's JSON reply; null when the call fails.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : params) {
				if (query.length() > 0)
					query.append("&");
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			boolean post = method.equals("POST");
			if (!post && query.length() > 0)
				url += (url.contains("?") ? "&" : "?") + query;
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method);
			if (post) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = c.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
			StringBuilder json = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				json.append(line).append("\n");
			reader.close();
			return new JSONObject(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
