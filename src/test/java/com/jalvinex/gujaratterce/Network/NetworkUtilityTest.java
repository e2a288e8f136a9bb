/*
 * Calls NetworkUtility directly with a recording callback to pin down its error paths and image
 * helpers. The recorder puts the message in error[0] and the raw body in error[1]. Offline errors
 * arrive at once, but HTTP replies come later through the main looper, so the HTTP tests wait
 * until error[1] is set. A short-lived HttpServer supplies replies the backend never gives: a 502
 * with an HTML body, and a 200 whose body isn't JSON.
 */
package com.jalvinex.gujaratterce.Network;

import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.AppTest;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.ApplicationUtils;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NetworkUtilityTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * error[1] stays null until onError runs, which is what the waits watch for. onSuccess sets
     * only error[0], so a success would leave such a wait running until it times out.
     */
    private final String[] error = new String[2];

    private final VolleyCallBack recorder = new VolleyCallBack() {
        @Override
        public void onSuccess(JSONObject jsnobj) {
            error[0] = "success";
        }

        @Override
        public void onError(String msg, String result) {
            error[0] = msg;
            error[1] = result;
        }
    };

    @Test
    public void withoutConnectionOnErrorGetsTheMessageAndAnEmptyResult() {
        // No waitFor: the connectivity check fails before anything is queued, so onError has
        // already run when the call returns.
        online(false);
        NetworkUtility.makeJsonObjReq(API.GET_DEPOT.getMethod(), Request.Method.POST, new ArrayMap<String, String>(), recorder, ApplicationUtils.get());
        assertEquals("Please check your internet connection", error[0]);
        assertEquals("", error[1]);
    }

    @Test
    public void aListedErrorStatusReachesOnErrorWithTheBody() throws Exception {
        // No token: the backend answers 401.
        NetworkUtility.makeJsonObjReq(API.GET_DEPOT.getMethod(), Request.Method.POST, new ArrayMap<String, String>(), recorder, ApplicationUtils.get());
        waitFor(() -> error[1] != null);
        // The 401 body is passed on as text and parses as JSON carrying the backend's message.
        assertEquals("Please sign in again.", new JSONObject(error[1]).getString("message"));
    }

    @Test
    public void anUnlistedStatusOrABodyThatIsNotJsonStillReachesOnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8);
            // Only /gateway gets a 502; any other path gets a 200 with the same HTML. The two
            // requests therefore cover an error status and a success body that can't be parsed.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/gateway") ? 502 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            NetworkUtility.makeJsonObjReq(base + "/gateway", Request.Method.POST, new ArrayMap<String, String>(), recorder, ApplicationUtils.get());
            waitFor(() -> error[1] != null);
            assertEquals("Something went wrong. Please retry after sometime!!", error[0]);
            // For the 502, the HTML body reaches onError unchanged.
            assertEquals("<html>Bad gateway</html>", error[1]);

            // Cleared so the second waitFor doesn't return on the first reply's values.
            error[0] = error[1] = null;
            NetworkUtility.makeJsonObjReq(base + "/page", Request.Method.POST, new ArrayMap<String, String>(), recorder, ApplicationUtils.get());
            waitFor(() -> error[1] != null);
            assertEquals("Something went wrong. Please retry after sometime!!", error[0]);
            // A 200 that isn't JSON gives the same message but an empty result.
            assertEquals("", error[1]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void imageFileDecodesToABitmapAndPngBytes() throws Exception {
        File image = folder.newFile("photo.png");
        // A 6 by 4 image, so swapped width and height would be caught.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", image);

        Bitmap bitmap = NetworkUtility.decodeFile(image.getPath());
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        // getFileDataFromUrl returns bytes that ImageIO reads back as an image of the same size.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(NetworkUtility.getFileDataFromUrl(image.getPath())));
        assertEquals(6, png.getWidth());
        assertEquals(4, png.getHeight());
        String missing = new File(folder.getRoot(), "missing.png").getPath();
        // For a path with no file, both helpers return null rather than throwing.
        assertNull(NetworkUtility.decodeFile(missing));
        assertNull(NetworkUtility.getFileDataFromUrl(missing));
    }
}
