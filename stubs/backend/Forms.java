// Stand-in replacement of the app's backend for local runs and tests (not part of the app):
// parsers for query strings, urlencoded forms and multipart/form-data bodies.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Forms {
    /** A multipart file part: the file name the client gave and the bytes sent. */
    static final class FilePart {
        final String filename;
        final byte[] data;

        FilePart(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** Text fields and file parts of one request. */
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    private Forms() {
    }

    /** Parses name=value pairs joined by '&' (query strings and urlencoded bodies), URL-decoded. */
    static Map<String, String> urlencoded(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Parses a request body by its Content-Type: multipart/form-data or urlencoded. */
    static Forms parse(String contentType, byte[] body) {
        Forms forms = new Forms();
        String boundary = contentType == null ? null : param(contentType, "boundary");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && boundary != null) {
            forms.parseMultipart(boundary, body);
        } else {
            forms.fields.putAll(urlencoded(new String(body, StandardCharsets.UTF_8)));
        }
        return forms;
    }

    // Works on an ISO-8859-1 view of the bytes, so string offsets are byte offsets.
    private void parseMultipart(String boundary, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headersStart = text.indexOf("\r\n", start);
            if (headersStart < 0) break;
            headersStart += 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (headersEnd < 0) break;
            int next = text.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (next < 0) break;
            String name = null;
            String filename = null;
            for (String header : text.substring(headersStart, headersEnd).split("\r\n")) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    String value = new String(header.substring(colon + 1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    name = param(value, "name");
                    filename = param(value, "filename");
                }
            }
            byte[] data = new byte[next - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            if (name != null) {
                if (filename != null) files.put(name, new FilePart(filename, data));
                else fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    /** Reads a `key=value` or `key="value"` parameter of a header value; null when absent. */
    static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }
}
