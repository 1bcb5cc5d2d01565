package app.server;

public interface RequestHandler {
    /**
     * Builds the response for one request to a registered path; null when the reply is given
     * later through session.respond.
     */
    public HttpServer.Response handle(HttpServer.Session session, HttpServer.Params params,
            HttpServer.Params headers, final String uri);
}
