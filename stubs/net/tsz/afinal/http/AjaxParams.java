/*
 * Stand-in for afinal's AjaxParams (net.tsz.afinal.http): the string and stream parameters of a
 * FinalHttp POST, kept in the order they were put.
 */
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class AjaxParams {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();

    public AjaxParams() {
    }

    /** Key/value pairs; each is turned into text with String.valueOf. */
    public AjaxParams(Object... keysAndValues) {
        // An odd count drops the last key without a word, where afinal throws
        // IllegalArgumentException; for ("a", 1, "b") only a=1 is kept.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
    }

    /** A null value is dropped. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, InputStream stream) {
        put(key, stream, null, null);
    }

    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (key != null && stream != null) {
            fileParams.put(key, new FilePart(stream, fileName, contentType));
        }
    }

    /**
     * The request body: a UTF-8 form when there are only string parameters, else multipart/form-data.
     * The stream parts are read and closed here.
     */
    public HttpEntity getEntity() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String type;
        if (fileParams.isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            out.write(form.toString().getBytes("UTF-8"));
            type = "application/x-www-form-urlencoded; charset=UTF-8";
        } else {
            String boundary = "----AjaxParams" + System.currentTimeMillis();
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n")
                        .getBytes("UTF-8"));
            }
            for (Map.Entry<String, FilePart> e : fileParams.entrySet()) {
                FilePart part = e.getValue();
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + (part.fileName != null ? part.fileName : "nofilename")
                        + "\"\r\nContent-Type: "
                        + (part.contentType != null ? part.contentType : "application/octet-stream")
                        + "\r\n\r\n").getBytes("UTF-8"));
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = part.stream.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    part.stream.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            type = "multipart/form-data; boundary=" + boundary;
        }
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType(type);
        return entity;
    }

    private static class FilePart {
        final InputStream stream;
        final String fileName;
        final String contentType;

        FilePart(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
