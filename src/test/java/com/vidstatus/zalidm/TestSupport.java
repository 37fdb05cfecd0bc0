package com.vidstatus.zalidm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import groupserver.GroupServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the stand-in group server and waits for the app's asynchronous work. */
public final class TestSupport {

    /** A fresh server from the seed file on a free loopback port; the app is pointed at it. */
    public static HttpServer startServer() throws IOException {
        HttpServer server = GroupServer.start(0, Paths.get("stubs/groups-seed.json"));
        System.setProperty("groups.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
