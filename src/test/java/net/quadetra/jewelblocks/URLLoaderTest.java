/*
 * Runs JewelBlocks' URL loader entry points against a local JDK HttpServer on a free port. The
 * server has three paths: /config answers 200 with JSON, /missing answers 404, and /score records
 * the posted body. A 200 response writes the body to the stream and sets success and status in the
 * map; other statuses and a stopped server leave the map as it was.
 */
package net.quadetra.jewelblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class URLLoaderTest extends AppTestBase {
    private HttpServer server_;
    private String url_;
    private String postedBody_;
    private final HashMap<String, String> map_ = new HashMap<>();
    private final ByteArrayOutputStream stream_ = new ByteArrayOutputStream();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back below into url_.
        server_ = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server_.createContext("/config", exchange -> reply(exchange, 200, "{\"level\":3}"));
        server_.createContext("/missing", exchange -> reply(exchange, 404, "not here"));
        server_.createContext("/score", exchange -> {
            postedBody_ = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            reply(exchange, 200, "saved");
        });
        server_.start();
        url_ = "http://127.0.0.1:" + server_.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server_.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        // The length is body.length(), which equals the byte count only for ASCII bodies such as
        // these.
        exchange.sendResponseHeaders(status, body.length());
        exchange.getResponseBody().write(body.getBytes("UTF-8"));
        exchange.close();
    }

    @Test
    public void getFillsBodyAndMapOn200() {
        JewelBlocks.processURLLoaderRequestJNI(url_ + "/config", map_, stream_);

        assertEquals("{\"level\":3}", stream_.toString());
        assertEquals("true", map_.get("success"));
        assertEquals("200", map_.get("status"));
    }

    @Test
    public void postSendsBodyAndFillsMapOn200() {
        JewelBlocks.processURLLoaderPostRequestJNI(url_ + "/score", "name=ann&score=120", map_, stream_);

        assertEquals("name=ann&score=120", postedBody_);
        assertEquals("saved", stream_.toString());
        assertEquals("true", map_.get("success"));
        assertEquals("200", map_.get("status"));
    }

    @Test
    public void otherStatusesAndUnreachableServersLeaveMapAsItWas() {
        map_.put("status", "old");
        JewelBlocks.processURLLoaderRequestJNI(url_ + "/missing", map_, stream_);
        JewelBlocks.processURLLoaderPostRequestJNI(url_ + "/missing", "a=1", map_, stream_);
        // Stopping the server makes the next GET fail to connect.
        server_.stop(0);
        JewelBlocks.processURLLoaderRequestJNI(url_ + "/config", map_, stream_);

        // Only the entry put in first remains: neither the 404s nor the failed connection added or
        // changed a key.
        assertEquals(1, map_.size());
        assertTrue(map_.containsValue("old"));
    }
}
