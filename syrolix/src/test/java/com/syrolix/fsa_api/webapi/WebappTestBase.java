/*
 * Starts the webapp from src/main/webapp in embedded Jetty on a free port at 127.0.0.1. The server
 * is kept in static fields, so every test class in the JVM shares one deployment. The helpers
 * build java.net.http requests against base. Each call to client() makes a separate cookie jar:
 * login returns a client that keeps its session, while get() always starts without one.
 */
package com.syrolix.fsa_api.webapi;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;
import org.junit.BeforeClass;

/**
 * Deploys the real webapp in embedded Jetty on a free local port, once for all tests.
 */
public abstract class WebappTestBase {

    /**
     * Basic credentials as user:password, which send encodes when the header name is "auth".
     */
    static final String ADMIN = "admin:Catalog-Admin-1";
    /** The API's base URI, under which the data is stored */
    static final String DATA = "http://localhost:8080/";
    static Server server;
    static String base;

    @BeforeClass
    public static synchronized void startWebapp() throws Exception {
        // The static guard makes later classes reuse the running server; synchronized stops two
        // starts from racing.
        if (server != null) return;
        // Port 0 makes the OS pick a free port, which is read back below.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // The webapp loads classes from the test classpath first, so it shares the API singleton
        // that tests reach through API.get().
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        // The InetSocketAddress constructor sets up a single connector, so index 0 is the one
        // holding the chosen port.
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    /** A client that keeps its session cookie */
    static HttpClient client() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    /** Headers are name, value pairs; "auth" gives basic credentials user:password */
    static HttpResponse<String> send(HttpClient client, String method, String path, String body, String... headers) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        for (int i = 0; i < headers.length; i += 2) {
            // "auth" is replaced by an Authorization header whose value is "Basic " plus the
            // base64 of user:password; headers must come in pairs, or the index goes out of
            // bounds.
            boolean auth = headers[i].equals("auth");
            b.header(auth ? "Authorization" : headers[i], auth ? "Basic " + Base64.getEncoder().encodeToString(headers[i + 1].getBytes()) : headers[i + 1]);
        }
        return client.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(String path, String... headers) throws Exception {
        return send(client(), "GET", path, null, headers);
    }

    /** POST a form of name, value pairs to system/security/ */
    static HttpResponse<String> form(HttpClient client, String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Each pair is prefixed with '&', so the body starts with one, as in
            // "&userid=admin&password=x"; only the values are URL-encoded.
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return send(client, "POST", "system/security/" + path, body.toString(), "Content-Type", "application/x-www-form-urlencoded");
    }

    static HttpClient login(String userid, String password) throws Exception {
        HttpClient client = client();
        // Fails the test unless the login returns 200, so callers get a client that already holds
        // a session.
        Assert.assertEquals(200, form(client, "login", "userid", userid, "password", password).statusCode());
        return client;
    }
}
