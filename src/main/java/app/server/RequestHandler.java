package app.server;

public interface RequestHandler {
    /**
     * Builds the response for one request to the resolved file path.
     */
    public HttpServer.Response execute(HttpServer.PendingRequest socket, HttpServer.Session session,
            HttpServer.Session range, final String filePath);
}
