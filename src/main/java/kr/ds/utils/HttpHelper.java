package kr.ds.utils;

import android.content.Context;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Fetches a URL's body as text. The client is built from the system properties, so the JVM's
 * proxy settings apply.
 */
public class HttpHelper {

    public static String getHttpContent(Context context, String url)
            throws ClientProtocolException, IOException {
        try (CloseableHttpClient client = HttpClients.createSystem()) {
            return client.execute(new HttpGet(url), response -> EntityUtils.toString(response.getEntity(), "UTF-8"));
        }
    }
}
