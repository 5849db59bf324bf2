/*
 * Moves test data between the device's external storage and a server. download fetches the file
 * named by DB_NAME from a base URL and overwrites the file of the same name at the
 * external-storage root. upload writes a plain-text score summary for one student and course to
 * external storage. Neither method throws for the failures it handles: download reports them
 * through the success flag and upload through its returned string. isInsideFolder checks that the
 * file name upload builds from caller data still resolves under the storage root.
 */
package com.example.offlinetest;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class Server {
	private static final String DB_NAME = "Test";
	public static String DB_PATH;
	public SQLiteDatabase database;
	/**
	 * Each call to download overwrites this flag with the outcome of that call.
	 */
	boolean success;
	
	public boolean download( String URLofdatabase) {
		try {
			// The file name is appended after a slash, so a base "x" becomes "x/Test" and the base
			// should not end in a slash.
			URL url = new URL(URLofdatabase + "/" + DB_NAME);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(true);
			c.connect();

			// Make sure there's no earlier version
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + DB_NAME);
			// Opening the stream truncates any existing file of that name, so a transfer that
			// fails after this point can leave a partial file behind.
			FileOutputStream fos = new FileOutputStream(file);

			InputStream is = c.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			int total = c.getContentLength();
			int counter = 0;
			int progress = 0;
			
			// read returns -1 at end of stream, and a zero-length read also ends the loop.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
				counter += len1;
				progress = counter*100/total;
			}
			// success is set only after the whole body has been copied; close runs afterwards
			// inside the try, so an IOException from close is caught below and resets success to
			// false.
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
			// FileNotFoundException is a subclass of IOException, so this handler must come before
			// the generic one. It catches a failure to open the local file, and also the HTTP
			// error statuses that HttpURLConnection reports this way from getInputStream.
			success = false;
			System.out.println("File not found");

			e.printStackTrace();
		}
		
		catch (IOException e) {
			success = false;
			System.out.println("IO Error");

			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * counter is the number of questions attended and mark the number answered correctly, as
	 * written to the file. Any exception yields "problem", otherwise "Test is Successful!";
	 * callers tell the two cases apart by the text.
	 */
	public String upload(String regNo, String name, String courseCode, int totalQues, int counter, int mark, String URLofServer){
		
		// write the score file to external storage
		String myURL = URLofServer + "/upload.php";
		String myFileName = courseCode + "_" + regNo + "_" + "Score.txt";
		File baseDir = Environment.getExternalStorageDirectory();
		// The path is baseDir/<courseCode>_<regNo>_Score.txt; for example, course C1 and regNo R9
		// give C1_R9_Score.txt.
		File myFile=new File (baseDir.getPath() + "/"+ courseCode + "_" + regNo + "_" + "Score" + ".txt");
		try
		{
			// courseCode and regNo come from the caller, so a value containing ../ could point
			// outside the root. The IOException thrown here lands in the catch below and makes the
			// method return "problem".
			if (!isInsideFolder(baseDir, myFile)) {
				throw new IOException("Invalid score file name: " + myFileName);
			}
			// createNewFile returns false when the file already exists, and FileOutputStream then
			// truncates it, so repeating a test for the same course and student replaces the
			// earlier score.
			myFile.getParentFile().mkdirs();
			myFile.createNewFile();
			OutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			BufferedWriter bw = new BufferedWriter(myOutWriter);
			// Each field begins with a space and a newline and is followed by newLine, so the
			// entries are separated by blank lines.
			bw.write(" \nCourse code: " + courseCode);
			bw.newLine();
			bw.write(" \nTotal questions in test: " + totalQues);
			bw.newLine();
			bw.write(" \nStudent Regn. No.: " + regNo);
			bw.newLine();
			bw.write(" \nStudent Name: " + name );
			bw.newLine();
			bw.write(" \nQuestions attended: " + counter);
			bw.newLine();
			bw.write(" \nAnswered correct: " + mark);
			bw.newLine();
			bw.close();
			fOut.close();
		}
		catch (Exception e)
		{
			System.out.println("File writing error");
			return "problem";
		}
			
		return "Test is Successful!";
			
	}

	/**
	 * A separator is appended so that a sibling such as /sdcard2 does not match the prefix
	 * /sdcard. Canonical paths resolve .. and symbolic links, so the check compares where the file
	 * actually lands.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

} // end class
