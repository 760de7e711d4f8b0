/*
 * CourseServer: a stand-in for the outside course server that ScoreMate's course
 * search and course download talk to. It is written from the phone code's calls
 * (CourseSearchForm, CourseSearchList, CourseDownloadForm); it is not the maker's
 * program. It serves the courses held in a data file (stubs/courses.txt).
 *
 * Run (JDK 17, no libraries):  java stubs/CourseServer.java [port] [courses.txt] [maxRows]
 * and start MicroEmulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>:
 * requests arrive proxy-style (absolute URIs) and are handled by path, whatever the host.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;

public class CourseServer {
    /** CourseDownloadForm.decryptKey: 16 key ints, key schedule uses key[i % 16]. */
    static final int[] KEY = new int[16];

    static class Tee { String name; int menRating, menSlope, womenRating, womenSlope; int[] par, len; }
    static class Course {
        int id, units; String name, city, state, country, phone;
        int[] par, hcp; List<Tee> tees = new ArrayList<>(); String[] gps = new String[18];
        boolean hasGps() { for (String g : gps) if (g != null) return true; return false; }
    }

    static List<Course> courses;
    static int maxRows = 25; // CourseSearchList: "More then 25 courses..." (its id array holds 50)

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/courses.txt");
        if (args.length > 2) maxRows = Integer.parseInt(args[2]);
        courses = load(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CourseServer::handle);
        server.start();
        System.out.println("CourseServer: " + courses.size() + " courses from " + data + ", listening on 127.0.0.1:" + port);
    }

    // ---- data file ----
    static List<Course> load(Path file) throws IOException {
        List<Course> list = new ArrayList<>();
        Course c = null;
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String kind = sp < 0 ? line : line.substring(0, sp), rest = sp < 0 ? "" : line.substring(sp + 1).trim();
            try {
                if (kind.equals("course")) {
                    String[] f = rest.split("\\|", -1);
                    c = new Course();
                    c.id = Integer.parseInt(f[0].trim()); c.name = f[1]; c.city = f[2]; c.state = f[3];
                    c.country = f[4]; c.phone = f[5]; c.units = Integer.parseInt(f[6].trim());
                    list.add(c);
                } else if (kind.equals("par")) c.par = ints(rest, 18);
                else if (kind.equals("hcp")) c.hcp = ints(rest, 18);
                else if (kind.equals("tee")) {
                    String[] f = rest.split("\\|", -1);
                    Tee t = new Tee();
                    t.name = f[0];
                    String[] m = f[1].split("/"), w = f[2].split("/");
                    t.menRating = tenths(m[0]); t.menSlope = Integer.parseInt(m[1].trim());
                    t.womenRating = tenths(w[0]); t.womenSlope = Integer.parseInt(w[1].trim());
                    t.len = ints(f[3], 18);
                    t.par = f.length > 4 ? ints(f[4], 18) : null;
                    c.tees.add(t);
                } else if (kind.equals("gps")) {
                    String[] f = rest.split("\\s+");
                    c.gps[Integer.parseInt(f[0]) - 1] = gpsLine(Arrays.copyOfRange(f, 1, f.length));
                } else throw new IllegalArgumentException("unknown line kind " + kind);
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + lineNo + ": " + e, e);
            }
        }
        return list;
    }

    static int[] ints(String s, int n) {
        String[] f = s.trim().split("\\s+");
        if (f.length != n) throw new IllegalArgumentException("need " + n + " numbers, got " + f.length);
        int[] r = new int[n];
        for (int i = 0; i < n; i++) r[i] = Integer.parseInt(f[i]);
        return r;
    }

    static int tenths(String s) { return (int) Math.round(Double.parseDouble(s.trim()) * 10); }

    /** One hole of "GPS V1": 7 points, 5 unused points, then 3 x (point, 2-digit name length, name). */
    static String gpsLine(String[] items) {
        // the 7 points in the order the phone reads them; ShotScreen and GameScreen show the first 6 as
        // the 200, 150 and 100 markers and the back, center and front of the green (the 7th they do not show)
        String[] fixed = {"m200", "m150", "m100", "bg", "cg", "fg", "bk"};
        String[] pts = new String[7];
        List<String[]> named = new ArrayList<>();
        for (String item : items) {
            int eq = item.indexOf('=');
            String key = item.substring(0, eq), p = point(item.substring(eq + 1));
            int k = Arrays.asList(fixed).indexOf(key);
            if (k >= 0) pts[k] = p;
            else if (named.size() < 3) named.add(new String[]{p, key.replace('_', ' ')});
        }
        String zero = "0".repeat(28);
        StringBuilder sb = new StringBuilder();
        for (String p : pts) sb.append(p == null ? zero : p);
        sb.append(zero.repeat(5));
        for (int i = 0; i < 3; i++) {
            String[] n = i < named.size() ? named.get(i) : new String[]{zero, ""};
            sb.append(n[0]).append(String.format("%02d", n[1].length())).append(n[1]);
        }
        return sb.toString();
    }

    /** ScoreRecord.parse layout: flag(1) strokes(2) value(5), then latitude and longitude as
     *  hemisphere(1: 1=N 2=S 3=E 4=W) degrees(3) minutes(2) minute fraction(4). */
    static String point(String latLon) {
        String[] ll = latLon.split(",");
        return "0" + "00" + "00000" + coord(ll[0]) + coord(ll[1]);
    }

    static String coord(String s) {
        int hemi = "NSEW".indexOf(Character.toUpperCase(s.charAt(0))) + 1;
        if (hemi == 0) throw new IllegalArgumentException("bad coordinate " + s);
        int colon = s.indexOf(':'), dot = s.indexOf('.');
        int deg = Integer.parseInt(s.substring(1, colon)), min = Integer.parseInt(s.substring(colon + 1, dot));
        String frac = (s.substring(dot + 1) + "0000").substring(0, 4);
        return hemi + String.format("%03d%02d", deg, min) + frac;
    }

    // ---- HTTP ----
    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), lower = path == null ? "" : path.toLowerCase();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (lower.endsWith("/findcoursesj2me.asp")) search(ex, body);
            else if (lower.endsWith("/dlcourse_j2me.asp")) download(ex);
            else { log(ex, "404 not a course server path"); reply(ex, 404, new byte[0]); }
        } catch (RuntimeException e) {
            log(ex, "500 " + e);
            reply(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** POST CourseName=..&city=..&state=..&country=..&gps=y, each value percent-encoded (UTF-8). */
    static void search(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> f = form(new String(body, StandardCharsets.US_ASCII));
        String name = f.get("CourseName"), city = f.get("city"), state = f.get("state"), country = f.get("country");
        boolean gps = "y".equalsIgnoreCase(f.get("gps"));
        StringBuilder sb = new StringBuilder();
        int rows = 0;
        boolean more = false;
        for (Course c : courses) {
            if (!contains(c.name, name) || !contains(c.city, city) || !same(c.state, state) || !same(c.country, country)) continue;
            if (rows == maxRows) { more = true; break; }
            String label = (c.name + ", " + c.city + ", " + c.state).replace(';', ' ');
            sb.append(c.id).append(',').append(label).append(gps && c.hasGps() ? ";y" : "").append("\r\n");
            rows++;
        }
        if (more) sb.append("MOREFOUND\r\n");
        // No match: an empty body ("No courses were found"); a marker with no row would break the phone's list.
        String text = rows == 0 ? "" : "***BEGIN SEARCH RESULTS***\r\n" + sb;
        log(ex, "search " + f + " -> " + rows + " rows" + (more ? " + MOREFOUND" : ""));
        reply(ex, 200, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** An application/x-www-form-urlencoded body: name=value pairs split at '&'. */
    static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
        }
        return m;
    }

    static boolean wildcard(String q) {
        return q == null || q.isEmpty() || q.equals("*") || q.equalsIgnoreCase("any") || q.equalsIgnoreCase("all")
                || q.toLowerCase().startsWith("any ") || q.toLowerCase().startsWith("all ");
    }

    static boolean contains(String value, String q) {
        return wildcard(q) || value.toLowerCase().contains(q.toLowerCase());
    }

    static boolean same(String value, String q) {
        return wildcard(q) || value.equalsIgnoreCase(q);
    }

    /** GET ?version=..&courseId=..: two bytes the phone skips, then the course text, RC4-encrypted. */
    static void download(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery(), id = null;
        if (q != null) for (String kv : q.split("&")) if (kv.startsWith("courseId=")) id = kv.substring(9);
        Course found = null;
        for (Course c : courses) if (String.valueOf(c.id).equals(id)) found = c;
        if (found == null) { log(ex, "download courseId=" + id + " -> 404 no such course"); reply(ex, 404, new byte[0]); return; }
        byte[] plain = courseText(found).getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[plain.length + 2];
        out[0] = '\r'; out[1] = '\n'; // not encrypted, skipped by the phone
        System.arraycopy(rc4(plain), 0, out, 2, plain.length);
        log(ex, "download courseId=" + id + " -> " + found.name + " (" + found.tees.size() + " tees"
                + (found.hasGps() ? ", GPS" : "") + ", " + out.length + " bytes)");
        reply(ex, 200, out);
    }

    /** The text CourseDownloadForm.parseCourse reads; value lines carry a 3-character prefix it skips. */
    static String courseText(Course c) {
        StringBuilder sb = new StringBuilder();
        line(sb, "***BEGIN COURSE***");
        line(sb, "NM:" + c.name);
        line(sb, "AD:");           // skipped by the phone (street address)
        line(sb, "CT:" + c.city);
        line(sb, "ST:" + c.state);
        line(sb, "ZP:");           // skipped by the phone (postal code)
        line(sb, "CO:" + c.country);
        line(sb, "WW:");           // skipped by the phone (web site)
        line(sb, "UN:" + c.units); // bit 0: metric
        line(sb, "PH:" + c.phone);
        for (int t = 0; t < c.tees.size() && t < 5; t++) {
            Tee tee = c.tees.get(t);
            int[] par = tee.par != null ? tee.par : c.par;
            line(sb, "***T" + (t + 1) + "***");
            line(sb, "TN:" + tee.name);
            line(sb, "MR:" + rating(tee.menRating, tee.menSlope));
            line(sb, "WR:" + rating(tee.womenRating, tee.womenSlope));
            for (int h = 0; h < 18; h++)
                line(sb, String.format("H%02d%d %02d %d", h + 1, par[h], c.hcp[h], tee.len[h]));
        }
        if (c.hasGps()) {
            line(sb, "***BEGIN GPS V1***");
            line(sb, "GPS:" + c.id + ",18"); // second header line, also skipped by the phone
            String empty = gpsLine(new String[0]);
            for (String g : c.gps) line(sb, g == null ? empty : g);
            line(sb, "***END GPS V1***");
        }
        line(sb, "***END COURSE***");
        return sb.toString();
    }

    /** "RR.D SSS": the phone reads rating digits at 0-1 and 3, slope from 5 on. */
    static String rating(int tenths, int slope) {
        return String.format("%02d.%d %d", tenths / 10, tenths % 10, slope);
    }

    static void line(StringBuilder sb, String s) { sb.append(s).append("\r\n"); }

    /** RC4 exactly as CourseDownloadForm.run decrypts (the keystream starts at the third byte). */
    static byte[] rc4(byte[] in) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + KEY[i % 16]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static void log(HttpExchange ex, String what) {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " : " + what);
    }
}
