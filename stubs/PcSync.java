/*
 * PcSync: a stand-in for the PC side of ScoreMate synchronisation (the desktop program the
 * phone's SyncClient talks to over socket://<host>:2048). It is written from the phone code's
 * calls (SyncClient, SyncSettingsForm, NetworkConfig); it is not the maker's program.
 * It keeps players, courses and rounds as files in a folder and drives the phone with
 * <command>N</command> messages; every message is UTF-8 text ended by one zero byte.
 *
 * Run (JDK 17, no libraries):  java stubs/PcSync.java [folder] [port]
 * (defaults: stubs/pcdata, 2048; listens on 127.0.0.1 only).
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Handles one phone connection at a time on a loopback socket and runs one synchronisation per
 * connection, with main setting the shared static streams before session uses them. session
 * compares the phone's database id with dbid.txt. On a mismatch, the phone's answer does one of
 * three things: it clears the folder and adopts the phone's id, it sends the PC's id (made from
 * the current UTC time if none exists), or it skips both transfers. receive turns each uploaded
 * record into the stored form through player, course or round and writes one XML file per id.
 * sendAll then sends back each stored record the phone did not just upload, with tags in the order
 * schema gives. The session closes with the highest id or gpsid on file, followed by command 999.
 */
public class PcSync {
    static Path dir;
    static InputStream in;
    static OutputStream out;

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args.length > 0 ? args[0] : "stubs/pcdata");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 2048;
        for (String kind : KINDS) Files.createDirectories(dir.resolve(kind));
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("PcSync: data in " + dir + ", listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(10 * 60 * 1000); // the phone may wait for the user (database mismatch)
                    in = new BufferedInputStream(s.getInputStream());
                    out = new BufferedOutputStream(s.getOutputStream());
                    session();
                } catch (Exception e) {
                    System.out.println("session ended: " + e);
                }
            }
        }
    }

    // ---- one synchronisation, driven from here ----
    static void session() throws IOException {
        System.out.println("connected, phone says " + recv());
        send(cmd(16));
        String dbid = recv();
        String phoneId = String.format("%04d-%02d-%02d %02d:%02d:%02d", num(dbid, "id_year"), num(dbid, "id_month"),
                num(dbid, "id_day"), num(dbid, "id_hour"), num(dbid, "id_min"), num(dbid, "id_sec"));
        Path idFile = dir.resolve("dbid.txt");
        String pcId = Files.exists(idFile) ? Files.readString(idFile).trim() : null;
        log(16, "UPLOAD_DB_ID", "phone " + phoneId + " GMT, PC " + (pcId == null ? "(none)" : pcId));
        Map<String, Set<String>> uploaded = new HashMap<>();
        boolean upload = true, download = true;
        if (!phoneId.equals(pcId)) {
            send(cmd(17));
            int action = num(recv(), "id");
            log(17, "DBS_DO_NOT_MATCH", "phone chose " + action + (action == 0 ? " (phone -> PC)" : action == 1 ? " (PC -> phone)" : " (cancel)"));
            if (action == 0) {
                for (String kind : KINDS) for (Path p : files(kind)) Files.delete(p);
                Files.writeString(idFile, phoneId + "\n");
                download = false;
            } else if (action == 1) {
                if (pcId == null) {
                    pcId = LocalDateTime.now(ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    Files.writeString(idFile, pcId + "\n");
                }
                int[] t = Arrays.stream(pcId.split("[- :]")).mapToInt(Integer::parseInt).toArray();
                send(cmd(18));
                send("<dbid><month>" + t[1] + "</month><day>" + t[2] + "</day><year>" + t[0] + "</year><hour>" + t[3]
                        + "</hour><minute>" + t[4] + "</minute><second>" + t[5] + "</second></dbid>");
                log(18, "DOWNLOAD_DB_ID", pcId + " GMT");
                upload = false;
            } else {
                upload = download = false;
            }
        }
        if (upload) {
            uploaded.put("players", receive(10, "UPLOAD_PLAYERS", "players", PcSync::player));
            uploaded.put("courses", receive(12, "UPLOAD_COURSES", "courses", PcSync::course));
            uploaded.put("rounds", receive(14, "UPLOAD_ROUNDS", "rounds", PcSync::round));
        }
        if (download) { // what the phone did not just send us
            sendAll(11, "DOWNLOAD_PLAYER", "players", uploaded);
            sendAll(13, "DOWNLOAD_COURSE", "courses", uploaded);
            sendAll(15, "DOWNLOAD_ROUND", "rounds", uploaded);
        }
        if (upload || download) {
            int highest = 0;
            for (String kind : KINDS) for (Map<String, String> r : records(kind)) {
                highest = Math.max(highest, toInt(r.get("id")));
                highest = Math.max(highest, toInt(r.get("gpsid")));
            }
            send(cmd(19));
            send("<highestid><id>" + highest + "</id></highestid>");
            log(19, "DOWNLOAD_HIGHEST_ID", "" + highest);
        }
        send(cmd(999));
        log(999, "DONE", "phone says " + recv());
    }

    interface Converter { Map<String, String> convert(Map<String, String> upload, Map<String, String> old); }

    /** Commands 10/12/14: the phone sends one record per message, each acknowledged with command 1,
     *  and ends with a record whose id is 0 (acknowledged too). */
    static Set<String> receive(int command, String name, String kind, Converter conv) throws IOException {
        send(cmd(command));
        Set<String> ids = new LinkedHashSet<>();
        while (true) {
            Map<String, String> f = fields(recv(), false);
            send(cmd(1));
            String id = f.getOrDefault("id", "0").trim();
            if (toInt(id) == 0) break;
            Path file = dir.resolve(kind).resolve(id + ".xml");
            Map<String, String> old = Files.exists(file) ? fields(Files.readString(file), true) : Map.of();
            Map<String, String> rec = conv.convert(f, old);
            Files.writeString(file, xml(kind, rec, true), StandardCharsets.UTF_8);
            ids.add(id);
        }
        log(command, name, ids.size() + " received, ids " + ids);
        return ids;
    }

    /** Commands 11/13/15: the command, then the record as the next message; no reply. */
    static void sendAll(int command, String name, String kind, Map<String, Set<String>> skip) throws IOException {
        for (Map<String, String> r : records(kind)) {
            if (skip.getOrDefault(kind, Set.of()).contains(r.get("id"))) continue;
            send(cmd(command));
            send(xml(kind, r, false));
            log(command, name, "id " + r.get("id") + " " + r.getOrDefault("name",
                    "course " + toInt(r.get("courseid")) + ", " + toInt(r.get("numplayers")) + " player(s)"));
        }
    }

    // ---- upload (phone) -> stored record (download schema tag names) ----
    static Map<String, String> player(Map<String, String> f, Map<String, String> old) {
        Map<String, String> r = new HashMap<>(f);
        for (String t : List.of("name", "shortname")) if ("null".equals(r.get(t))) r.put(t, "");
        return r;
    }

    static Map<String, String> course(Map<String, String> f, Map<String, String> old) {
        Map<String, String> r = new HashMap<>(f); // upload: always 5 tees, no <numtees>
        for (String t : List.of("name", "city", "state", "country", "phone")) if ("null".equals(r.get(t))) r.put(t, "");
        int tees = 0;
        for (int t = 0; t < 5; t++) {
            String n = r.getOrDefault("tee" + t, "");
            if (n.equals("null")) r.put("tee" + t, n = "");
            boolean used = !n.isEmpty();
            for (int h = 0; h < 18; h++) used |= toInt(r.get("holepar" + t + "_" + h)) > 0;
            if (used) tees = t + 1;
        }
        r.put("numtees", "" + tees);
        return r;
    }

    static Map<String, String> round(Map<String, String> f, Map<String, String> old) {
        Map<String, String> r = new HashMap<>(f);
        r.put("numplayers", f.getOrDefault("playerscount", "0"));
        r.put("startedfrom", old.getOrDefault("startedfrom", "0")); // not in the upload
        if (toInt(f.get("e_year")) < 1971) // an unfinished round comes as the epoch date: no end
            for (String t : List.of("month", "day", "year", "hour", "min", "sec")) r.put("e_" + t, "0");
        for (int g = 0; g < toInt(f.get("gamescount")); g++) {
            r.put("gameid" + g, f.getOrDefault("gameId" + g, "0"));
            for (int n = 0; n < 18; n++) r.put("gd" + g + "_" + n, f.getOrDefault("gs" + g + "_" + n, "0"));
        }
        return r;
    }

    // ---- the download schemas, in the exact order SyncClient parses them ----
    static final List<String> KINDS = List.of("players", "courses", "rounds");
    static final String ZERO28 = "0".repeat(28), NO_GPS_HOLE = ZERO28.repeat(12) + (ZERO28 + "00").repeat(3);
    static final String[] HOLE_TAGS = {"_hs", "_hp", "_he", "_hpen", "_d_l", "_d_s", "_a1_l", "_a1_s", "_c1_l", "_c1_s",
            "_p1_l", "_p1_s", "_f1_l", "_f1_s", "_f2_l", "_f2_s", "_f3_l", "_f3_s", "_a2_l", "_a2_s", "_c2_l", "_c2_s", "_p2_l", "_p2_s"};

    /** Tag order; a tag starting with '$' holds text, the others numbers. */
    static List<String> schema(String kind, Map<String, String> r) {
        List<String> s = new ArrayList<>();
        if (kind.equals("players")) {
            s.addAll(List.of("id", "$name", "$shortname", "handicapmethod", "handicapvalue", "sex", "clubs"));
        } else if (kind.equals("courses")) {
            s.addAll(List.of("id", "$name", "$city", "$state", "$country", "$phone", "units", "numtees"));
            for (int t = 0; t < Math.min(5, toInt(r.get("numtees"))); t++) {
                s.addAll(List.of("$tee" + t, "ratingmen" + t, "ratingwomen" + t, "slopemen" + t, "slopewomen" + t));
                for (int h = 0; h < 18; h++)
                    s.addAll(List.of("holepar" + t + "_" + h, "holeyardage" + t + "_" + h, "holehandicap" + t + "_" + h));
            }
            s.add("gpsid");
            if (toInt(r.get("gpsid")) > 0) for (int h = 1; h <= 18; h++) s.add("$gpshole" + h);
        } else {
            s.add("id");
            for (String p : List.of("s_", "e_")) for (String t : List.of("month", "day", "year", "hour", "min", "sec")) s.add(p + t);
            s.addAll(List.of("startedfrom", "options", "courseid", "numplayers"));
            for (int p = 0; p < Math.min(5, toInt(r.get("numplayers"))); p++) {
                s.addAll(List.of("p" + p + "_id", "p" + p + "_tees", "p" + p + "_handicap"));
                for (int h = 0; h < 18; h++) for (String t : HOLE_TAGS) s.add("p" + p + t + h);
            }
            s.add("gamescount");
            for (int g = 0; g < toInt(r.get("gamescount")); g++) {
                s.addAll(List.of("gameid" + g, "gmask" + g, "gdollars" + g, "gcents" + g, "gstart" + g, "gend" + g));
                for (int n = 0; n < 5; n++) s.addAll(List.of("gp" + g + "_" + n, "gh" + g + "_" + n));
                for (int n = 0; n < 18; n++) s.add("gd" + g + "_" + n);
                for (int n = 0; n < 4; n++) s.add("go" + g + "_" + n);
                s.add("$gcname" + g);
            }
        }
        return s;
    }

    /** The record as XML. For a file: one element per line, tags holding their default left out. */
    static String xml(String kind, Map<String, String> r, boolean file) {
        String root = kind.substring(0, kind.length() - 1);
        StringBuilder sb = new StringBuilder("<" + root + ">" + (file ? "\n" : ""));
        for (String t : schema(kind, r)) {
            boolean text = t.startsWith("$");
            String tag = text ? t.substring(1) : t;
            String def = tag.startsWith("gpshole") ? NO_GPS_HOLE : text ? "" : "0";
            String v = r.get(tag);
            if (v == null || (!text && !v.trim().matches("-?\\d+"))) v = def;
            if (!text) v = v.trim();
            if (file && v.equals(def) && !tag.equals("id")) continue;
            sb.append('<').append(tag).append('>').append(escape(v)).append("</").append(tag).append('>').append(file ? "\n" : "");
        }
        return sb.append("</").append(root).append(">").append(file ? "\n" : "").toString();
    }

    static List<Path> files(String kind) throws IOException {
        try (Stream<Path> s = Files.list(dir.resolve(kind))) {
            return s.filter(p -> p.toString().endsWith(".xml"))
                    .sorted(Comparator.comparingInt(p -> toInt(p.getFileName().toString().replace(".xml", ""))))
                    .collect(Collectors.toList());
        }
    }

    static List<Map<String, String>> records(String kind) throws IOException {
        List<Map<String, String>> list = new ArrayList<>();
        for (Path p : files(kind)) list.add(fields(Files.readString(p, StandardCharsets.UTF_8), true));
        return list;
    }

    /** Lenient: every <tag> with the text up to its own end tag "</tag>", so that a tag and its
     *  end must match (the phone's uploads do not escape their text). */
    static Map<String, String> fields(String s, boolean unescape) {
        Map<String, String> m = new HashMap<>();
        Matcher mt = Pattern.compile("<([A-Za-z_][A-Za-z0-9_]*)>").matcher(s);
        while (mt.find()) {
            int end = s.indexOf("</" + mt.group(1) + ">", mt.end());
            String v = s.substring(mt.end(), end < 0 ? s.length() : end);
            if (v.trim().startsWith("<")) continue; // a container tag
            m.putIfAbsent(mt.group(1), unescape ? unescape(v) : v);
        }
        return m;
    }

    static String escape(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static int num(String msg, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*(-?\\d+)").matcher(msg);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    // ---- framing ----
    static String cmd(int n) { return "<command>" + n + "</command>"; }

    static void send(String msg) throws IOException {
        out.write(msg.getBytes(StandardCharsets.UTF_8));
        out.write(0);
        out.flush();
    }

    static String recv() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != 0) {
            if (c < 0) throw new EOFException("phone closed the connection");
            b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static void log(int command, String name, String what) {
        System.out.println("[" + command + "] " + name + ": " + what);
    }
}
