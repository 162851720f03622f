/*
 * setTimeOut replaces the shared static client and per-request timeout, affecting every later post
 * call.
 */
package cn.galladex.deep.seek.lib.core;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * Stand-in for the support library (stubs/): HTTP POST of JSON; the body is returned for an error status too.
 */
public class HttpUtil {

    private static HttpClient client = HttpClient.newHttpClient();

    private static Duration readTimeOut = Duration.ofSeconds(30);

    public static void setTimeOut(int connectTimeOut, int readTimeOut) {
        client = HttpClient.newBuilder().connectTimeout(Duration.ofMillis(connectTimeOut)).build();
        HttpUtil.readTimeOut = Duration.ofMillis(readTimeOut);
    }

    public static String post(String url, String body, Map<String, String> headers) throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(readTimeOut)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        headers.forEach(request::header);
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }
}
