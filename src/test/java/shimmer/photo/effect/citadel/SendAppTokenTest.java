/*
 * Runs SendAppToken against a local HttpServer to check the request it sends and what it keeps
 * from the reply. The server records the method and body in posted, and answers with the status
 * and reply the test set beforehand. send overwrites the task's private url_g field by reflection
 * to point it at that server, runs it, and pumps the main looper until the AsyncTask finishes.
 * Results are read back from the private statusCode and responseJson fields.
 */
package shimmer.photo.effect.citadel;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Scanner;

import shimmer.photo.effect.citadel.token.SendAppToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The device token is posted as a form; the status and JSON reply are kept. */
@RunWith(RobolectricTestRunner.class)
public class SendAppTokenTest {

    private HttpServer server;
    private volatile String posted;
    private int status;
    private String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which send reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The \A delimiter makes the whole body one token; an empty body would make next()
            // throw inside the handler.
            posted = ex.getRequestMethod() + " " + new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = SendAppToken.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private SendAppToken send(String token) throws Exception {
        SendAppToken task = new SendAppToken(RuntimeEnvironment.getApplication()) { };
        Field url = SendAppToken.class.getDeclaredField("url_g");
        url.setAccessible(true);
        url.set(task, "http://127.0.0.1:" + server.getAddress().getPort() + "/service/Gstore/app_studio");
        task.execute(token);
        // Waits at most 500 rounds of 10 ms; the assertion after the loop fails if the task never
        // reaches FINISHED.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        return task;
    }

    @Test
    public void tokenPostedAndReplyKept() throws Exception {
        status = 200;
        reply = "{\"status\":1,\n\"msg\":\"saved\"}";
        SendAppToken task = send("tok 1");
        // The form carries a fixed app_id of 20 and the URL-encoded token, with its space encoded
        // as '+'.
        assertEquals("POST app_id=20&device_token=tok+1", posted);
        assertEquals(200, field(task, "statusCode"));
        assertEquals("saved", ((JSONObject) field(task, "responseJson")).getString("msg"));
    }

    @Test
    public void badReplyOrNoServerLeavesNoJson() throws Exception {
        status = 500;
        reply = "<html>oops</html>";
        SendAppToken task = send("t");
        assertEquals(500, field(task, "statusCode"));
        assertNull(field(task, "responseJson"));

        // With the server stopped the connection fails, and the task keeps statusCode at 0 with no
        // JSON.
        server.stop(0);
        task = send("t");
        assertEquals(0, field(task, "statusCode"));
        assertNull(field(task, "responseJson"));
    }
}
