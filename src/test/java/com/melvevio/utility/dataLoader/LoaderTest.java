/*
 * Runs DataLoader and ImageLoader under Robolectric against a local JDK HttpServer. /echo answers
 * "got " followed by the raw request body, so tests can see the form that was posted, and /img.png
 * sends a blank 4 by 3 PNG. The listeners store into result or failed, and waitForAnswer polls
 * until one of them is set. Because polling stops on any non-null result, tests clear result
 * before loading again.
 */
package com.melvevio.utility.dataLoader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
	private HttpServer server;
	private String base;
	private Object result;
	private boolean failed;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/img.png", exchange -> {
			BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			// The content type is a generic one, not an image type.
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private void waitForAnswer() throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, ending early on an answer or a failure.
		for (int i = 0; i < 500 && result == null && !failed; i++) {
			Thread.sleep(10);
			// Idling the main looper runs tasks posted to the main thread, so callbacks delivered
			// there can arrive.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private DataLoader.DataLoaderListener dataListener() {
		return new DataLoader.DataLoaderListener() {
			public void dataLoaded(String data) {
				result = data;
			}

			public void onFailed() {
				failed = true;
			}
		};
	}

	@Test
	public void dataLoaderPostsTheFieldsAndHandsOverTheBody() throws Exception {
		DataLoader loader = new DataLoader(base + "/echo");
		loader.addPostParameter("name", "toc");
		loader.addPostParameter("score", "12");
		loader.addCompleteListener(dataListener());
		loader.load();
		waitForAnswer();
		assertTrue(result.toString().startsWith("got "));
		assertTrue(result.toString().contains("name=toc"));
		assertTrue(result.toString().contains("score=12"));

		// A second load hands over only its own body, with the values form-encoded.
		result = null;
		loader.addPostParameter("note", "a&b=c d+%");
		loader.load();
		waitForAnswer();
		// Splitting with -1 keeps every piece, so one "got " in the body means the second answer
		// was not joined to the first.
		assertEquals(1, result.toString().split("got ", -1).length - 1);
		// Form encoding turns & into %26, = into %3D, a space into +, + into %2B and % into %25.
		assertTrue(result.toString().contains("note=a%26b%3Dc+d%2B%25"));
	}

	@Test
	public void dataLoaderReportsACancelledLoadAsFailed() throws Exception {
		DataLoader loader = new DataLoader(base + "/echo");
		loader.addCompleteListener(dataListener());
		loader.load();
		// Cancelled straight after load, so the test expects onFailed and no data.
		loader.cancel();
		waitForAnswer();
		assertTrue(failed);
		assertNull(result);
	}

	@Test
	public void dataLoaderFailsOnNotFound() throws Exception {
		// No context is registered for /missing, so the server answers 404.
		DataLoader loader = new DataLoader(base + "/missing");
		loader.addCompleteListener(dataListener());
		loader.load();
		waitForAnswer();
		assertTrue(failed);
		assertNull(result);
	}

	@Test
	public void imageLoaderHandsOverADrawableOrFails() throws Exception {
		ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {
			public void imgLoaded(Drawable img) {
				result = img;
			}

			public void onFailed() {
				failed = true;
			}
		};
		ImageLoader loader = new ImageLoader(base + "/img.png");
		loader.addCompleteListener(listener);
		loader.load();
		waitForAnswer();
		// The width of 4 matches the PNG the server built.
		assertEquals(4, ((Drawable) result).getIntrinsicWidth());

		// failed is still false here; result is cleared so the wait does not end at once.
		result = null;
		loader = new ImageLoader(base + "/none.png");
		loader.addCompleteListener(listener);
		loader.load();
		waitForAnswer();
		assertTrue(failed);
	}
}
