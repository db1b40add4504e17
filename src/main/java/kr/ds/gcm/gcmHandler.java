/*
 * Sends one form-encoded POST with a device's push registration to a server URL and returns the
 * response body as text, or an empty string when the request fails with an I/O error.
 */
package kr.ds.gcm;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends this device's push settings to the app server.
 */
public class gcmHandler {

    /** Posts the device id, push token and flag (Y/N) to url; the server's answer, "" on failure. */
    public String HttpPostData(String uniqueId, String token, String flag, String url) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("unique_id", uniqueId));
        params.add(new BasicNameValuePair("reg_id", token));
        params.add(new BasicNameValuePair("push_yn", flag));
        HttpPost post = new HttpPost(url);
        // Form fields are encoded as UTF-8 so non-ASCII values keep their characters.
        post.setEntity(new UrlEncodedFormEntity(params, java.nio.charset.StandardCharsets.UTF_8));
        // The try-with-resources closes the client after each call. The response handler reads the
        // body inside execute, and it returns the body for any status code, so only I/O errors
        // yield "".
        try (CloseableHttpClient client = HttpClients.createSystem()) {
            return client.execute(post, response -> EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
