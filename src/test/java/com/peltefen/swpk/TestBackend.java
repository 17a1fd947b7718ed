package com.peltefen.swpk;

import backend.BackendServer;

/** Starts the backend replacement (stubs/backend) once per JVM on a free port and sends the app's HTTP through it as a proxy. */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return server;
    }
}
