/*
 * Stand-in for the platform's com.lanvebex.i3dx.client.notifications.NotificationClientUtil: posts
 * notifications to the notification service over HTTP.
 */
package com.lanvebex.i3dx.client.notifications;

import com.matrixone.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class NotificationClientUtil {

    /** Posts the JSON message to the URL and answers the response body. */
    public static String sendNotification(String message, String url, int timeoutMs) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofMillis(timeoutMs))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(message)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Posts the JSON message to the notification service of the platform setting NOTIFICATION_URL. */
    public static String sendNotification(String message) throws IOException, InterruptedException {
        return sendNotification(message, PropertyUtil.getEnvironmentProperty(null, "NOTIFICATION_URL") + "/api/notify", 10000);
    }
}
