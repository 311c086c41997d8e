package com.torvevo.loudi;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;

/** Shared by the screen tests: the server stand-in and waiting for background work. */
public final class TestUtil {

    private static StubServer server;

    private TestUtil() {
    }

    /**
     * Starts the server stand-in once, points the JVM's proxy setting at it (again: another test may have
     * pointed it elsewhere) and clears what earlier tests stored.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.startForTests();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on background threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, false);
    }
}
