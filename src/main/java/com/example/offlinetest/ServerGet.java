/*
 * Runs the same download as Server.download, but on an AsyncTask background thread. execute is
 * called with the base URL as its first parameter. The file named by DB_NAME is fetched from that
 * URL and written to the external-storage root. The outcome is returned as the text "true" or
 * "false", and the written File is kept in the file field.
 */
package com.example.offlinetest;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ServerGet extends AsyncTask<String, Integer,String>{
	private static final String DB_NAME = "Test";
	public static String DB_PATH;
	public SQLiteDatabase database;
	File file;
	boolean success;
	
	@Override
	protected String doInBackground(String... params) {
		try {
			// Only params[0] is read; calling execute with no arguments throws
			// ArrayIndexOutOfBoundsException, which none of the handlers below catch.
			String URLofdatabase = params[0];
			URL url = new URL(URLofdatabase + "/" + DB_NAME);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(true);
			c.connect();

			// Make sure there's no earlier version
			file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + DB_NAME);
			FileOutputStream fos = new FileOutputStream(file);

			InputStream is = c.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			int total = c.getContentLength();
			int counter = 0;
			int progress = 0;
			
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
				counter += len1;
				progress = counter*100/total;
			}
			// success becomes true only after the last chunk has been written; a failing close
			// still resets it to false in the IOException handler.
			success=true;
			fos.close();
		}

		catch (MalformedURLException e) {
			success = false;
			System.out.println("Malformed URL");
			e.printStackTrace();
		}

		catch (ProtocolException e) {
			success = false;
			System.out.println("Protocol Error");

			e.printStackTrace();
		}

		catch (FileNotFoundException e) {
			success = false;
			System.out.println("File not found");

			e.printStackTrace();
		}
		
		catch (IOException e) {
			success = false;
			System.out.println("IO Error");

			e.printStackTrace();
		}
		// The result is the text "true" or "false", which reaches onPostExecute or a caller of
		// get().
		return String.valueOf(success);
	}

}
