package com.norretro.strikequiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the stand-in question server for the tests and points WebserviceUtil at it.
 */
public abstract class QuestionServerTest {

	static QuestionServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new QuestionServer(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		WebserviceUtil.serverUrl = "http://localhost:" + server.getPort();
	}

	/** Points WebserviceUtil at a port that nothing listens on. */
	static void pointAtNoServer() throws Exception {
		try (ServerSocket closedSoon = new ServerSocket(0)) {
			WebserviceUtil.serverUrl = "http://localhost:" + closedSoon.getLocalPort();
		}
	}

	/** Lets background threads work and runs what they post to the main thread. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
