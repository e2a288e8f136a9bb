package com.jalvinex.gujaratterce.Network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.AppTest;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.ApplicationUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NetworkUtilityTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        ConnectivityManager cm = (ConnectivityManager) ApplicationUtils.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkUtility.makeJsonObjReq(API.GET_DEPOT.getMethod(), Request.Method.POST, new ArrayMap<String, String>(), recorder, ApplicationUtils.get());
        assertEquals("Please check your internet connection", error[0]);
        assertEquals("", error[1]);
    }

    @Test
    public void aListedErrorStatusReachesOnErrorWithTheBody() throws Exception {
        // No token: the backend answers 401.
        NetworkUtility.makeJsonObjReq(API.GET_DEPOT.getMethod(), Request.Method.POST, new ArrayMap<String, String>(), recorder, ApplicationUtils.get());
        waitFor(() -> error[1] != null);
        assertEquals("Please sign in again.", new JSONObject(error[1]).getString("message"));
    }

    @Test
    public void imageFileDecodesToABitmapAndPngBytes() throws Exception {
        File image = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", image);

        Bitmap bitmap = NetworkUtility.decodeFile(image.getPath());
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(NetworkUtility.getFileDataFromUrl(image.getPath())));
        assertEquals(6, png.getWidth());
        assertEquals(4, png.getHeight());
        assertNull(NetworkUtility.decodeFile(new File(folder.getRoot(), "missing.png").getPath()));
    }
}
