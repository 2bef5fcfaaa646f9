// Stand-in for the company's backend (its static file server: avatars uploaded, driver pictures, ad images, APKs,
// carpool ticket images; the binaries are generated here); see README, Stand-ins.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Files {
    private static final Map<String, byte[]> STORED = new HashMap<>();

    private Files() { }

    static void reset() { STORED.clear(); }

    static void put(String path, byte[] data) { STORED.put(path, data); }

    /** GET /<relative path> on the files port. */
    static void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] data;
        synchronized (StubServer.LOCK) { data = find(path); }
        if (data == null) { StubServer.send(ex, 404, "text/plain", "not found: " + path); return; }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        StubServer.send(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : data);
    }

    private static byte[] find(String path) {
        if (STORED.containsKey(path)) return STORED.get(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.replaceFirst("\\.[a-z]+$", "");
        if (path.startsWith("driver/") && name.endsWith(".png") && Orders.driver(id) != null) return avatar(Long.parseLong(id));
        if (path.startsWith("ad/") && name.endsWith(".png") && Members.ad(id) != null) return banner(Long.parseLong(id));
        if (path.startsWith("apk/") && name.endsWith(".apk")) return apk(name);
        if (path.startsWith("ticket/") && name.endsWith(".png")) return Carpool.ticketImage(id);
        return null;
    }

    private static byte[] avatar(long seed) {
        final int c = 0x3060A0 + (int) (seed * 0x1F3D5B % 0x9F9F5F);
        return png(96, 96, (x, y) -> (x - 48) * (x - 48) + (y - 40) * (y - 40) < 400
                || (x - 48) * (x - 48) + (y - 110) * (y - 110) < 1900 ? 0xFFFFFF : c);
    }

    private static byte[] banner(long seed) {
        final int r = (int) (seed * 97 % 200), g = (int) (seed * 53 % 200);
        return png(300, 400, (x, y) -> ((r + y / 8) << 16) | ((g + x / 8) << 8) | 0xC0);
    }

    /** A square two-tone pattern drawn from the text's bits with three corner marks, like a QR code. */
    static byte[] pattern(String text) {
        final int n = 25, scale = 8, quiet = 2;
        final boolean[][] m = new boolean[n][n];
        long h = 1125899906842597L;
        for (char ch : text.toCharArray()) h = 31 * h + ch;
        java.util.Random bits = new java.util.Random(h);
        for (int y = 0; y < n; y++) for (int x = 0; x < n; x++) m[y][x] = bits.nextBoolean();
        int[][] corners = {{0, 0}, {n - 7, 0}, {0, n - 7}};
        for (int[] c : corners) for (int y = -1; y < 8; y++) for (int x = -1; x < 8; x++) {
            int cx = c[0] + x, cy = c[1] + y;
            if (cx < 0 || cy < 0 || cx >= n || cy >= n) continue;
            int d = Math.max(Math.abs(x - 3), Math.abs(y - 3));
            m[cy][cx] = d != 2 && d != 4;
        }
        int size = (n + 2 * quiet) * scale;
        return png(size, size, (x, y) -> {
            int mx = x / scale - quiet, my = y / scale - quiet;
            return mx >= 0 && my >= 0 && mx < n && my < n && m[my][mx] ? 0x000000 : 0xFFFFFF;
        });
    }

    /** An RGB PNG whose pixel colours come from rgb(x, y). */
    static byte[] png(int w, int h, IntBinaryOperator rgb) {
        byte[] rows = new byte[h * (1 + 3 * w)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            rows[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c = rgb.applyAsInt(x, y);
                rows[i++] = (byte) (c >> 16);
                rows[i++] = (byte) (c >> 8);
                rows[i++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** A tiny zip standing for an APK (it is not signed by the app's key, so the app's signature check refuses it). */
    private static byte[] apk(String name) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("Manifest-Version: 1.0\nCreated-By: stub server for " + name + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return b.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A multipart/form-data part. */
    static final class Part {
        String filename;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** The parts of a multipart/form-data body, by field name. */
    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            if (name != null) {
                Part p = new Part();
                p.filename = attr(head, "filename");
                int end = next - 2;
                p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                parts.put(name, p);
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
