package stub.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Placeholder for the stand-in server's ad config paths: the ad library's part replaces this file
 * with the routes that network2/AdApi calls.
 */
public final class AdRoutes {
    private AdRoutes() {
    }

    public static void register(HttpServer server) {
    }
}
