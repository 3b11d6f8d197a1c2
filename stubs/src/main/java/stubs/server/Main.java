/*
 * Stand-in for the app's backend: runs the stand-in server on its own.
 */
package stubs.server;

/** Usage: stubs.server.Main [PORT] (default 8787), run from the folder holding stubs/server-data. */
public class Main {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Server server = new Server().start(port);
        System.out.println("[stand-in server] listening on http://127.0.0.1:" + server.port());
    }
}
