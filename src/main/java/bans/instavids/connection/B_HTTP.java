package bans.instavids.connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client for fetching a page as text. Any failure (no server, time-out, an HTTP error
 * status) is thrown to the caller.
 */
public class B_HTTP {
    private final String url;

    private B_HTTP(String url) {
        this.url = url;
    }

    public static B_HTTP make(String url) {
        return new B_HTTP(url);
    }

    /**
     * GETs the url; timeout in milliseconds applies to both connecting and reading.
     */
    public String connect_GET(int timeout) throws Exception {
        // new URL throws MalformedURLException for a bad url before any connection is opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A timeout of 0 means wait without limit, for connecting and for each read.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return output.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
