/*
 * Stand-in for the platform's file-service client com.matrixone.fcs.dos.DOS: signs requests to
 * the file service, whose base URL is the platform setting DOS_URL.
 */
package com.matrixone.fcs.dos;

import com.matrixone.apps.domain.util.PropertyUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;

public class DOS {

    /** The URL of that request on the file service, carrying the user and the request's signature. */
    public URL sign(String method, String path, String user, String body, Map<String, String> headers) throws MalformedURLException {
        String base = PropertyUtil.getEnvironmentProperty(null, "DOS_URL");
        if (base == null || base.isEmpty()) {
            throw new MalformedURLException("The file service URL (DOS_URL) is not set");
        }
        return URI.create(base + path + "?user=" + URLEncoder.encode(user, StandardCharsets.UTF_8)
                + "&signature=" + signature(method, path, user, body)).toURL();
    }

    /** The signature over the method, path, user and body of a request. */
    static String signature(String method, String path, String user, String body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.join("\n", method, path, user, body).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
