package io.dcloud.borui;

import io.dcloud.borui.server.Backend;

import java.io.IOException;

/**
 * Starts the backend stand-in (stubs/server) in-process on a free port and points the app at it
 * through the system property borui.api. Each start gives a fresh store from the seed.
 * Use: {@code @Before TestBackend.start(); @After TestBackend.stop();} then
 * {@code TestBackend.backend.lastCode(phone)}, {@code TestBackend.backend.store}.
 */
public class TestBackend {
    public static Backend backend;

    public static Backend start() throws IOException {
        stop();
        backend = new Backend();
        backend.start(0);
        System.setProperty("borui.api", backend.url());
        return backend;
    }

    public static void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
            System.clearProperty("borui.api");
        }
    }
}
