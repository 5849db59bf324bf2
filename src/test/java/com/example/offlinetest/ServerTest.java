/*
 * Runs Server and ServerGet against a loopback HTTP server that returns the bundled Test asset,
 * then against a port with nothing listening. It also checks that Server.upload writes a score
 * file when the regn. number contains a slash.
 */
package com.example.offlinetest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@Test
	public void bothCallsFetchTheDatabaseAndAnswerFalseWithoutAServer() throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Test");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the copy.
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		final byte[] database = bytes.toByteArray();

		// Port 0 lets the system pick a free loopback port. Only paths under /Test are served, so
		// both calls must ask for that path.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/Test", exchange -> {
			exchange.sendResponseHeaders(200, database.length);
			OutputStream out = exchange.getResponseBody();
			out.write(database);
			out.close();
		});
		server.start();
		String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
		File file = new File(Environment.getExternalStorageDirectory(), "Test");
		try {
			assertTrue(new Server().download(url));
			assertArrayEquals(database, Files.readAllBytes(file.toPath()));
			// Deleting the copy makes the next check prove that ServerGet wrote the file itself.
			file.delete();
			assertEquals("true", new ServerGet().execute(url).get());
			assertArrayEquals(database, Files.readAllBytes(file.toPath()));
		} finally {
			server.stop(0);
		}

		// Binds a free port and closes it at once, so nothing listens there and both calls must
		// report failure.
		ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		String nobody = "http://" + free.getInetAddress().getHostAddress() + ":" + free.getLocalPort();
		free.close();
		assertFalse(new Server().download(nobody));
		assertEquals("false", new ServerGet().execute(nobody).get());
	}

	@Test
	public void uploadWritesTheScoreFileOfARegnNoWithASlash() throws Exception {
		// The slash carries into the file name, so the score lands as 22_Score.txt in a Test_4_EC
		// subfolder.
		assertEquals("Test is Successful!", new Server().upload("EC/22", "Meena", "Test_4", 6, 3, 2, "http://localhost"));
		String score = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Test_4_EC/22_Score.txt").toPath()));
		assertTrue(score.contains("Student Regn. No.: EC/22") && score.contains("Answered correct: 2"));
	}
}
