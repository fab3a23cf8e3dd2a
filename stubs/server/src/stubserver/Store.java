// Stand-in for the app's API server (app.medvideo.example / www.medvideo.example / app-server.example),
// used by the tests and the start command. This file: the in-memory state, seeded from the data files
// (stubs/server/data, or the folder in system property stub.data), plus the media made at start:
// placeholder PNGs for every seed image, placeholder video files, the update APK and the RSA key pair.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds all server state in memory. The constructor loads config.properties and the tab-separated
 * seed files, and throws if the config file is absent or a relation kind is unknown. It then
 * generates a solid 96-pixel PNG for each referenced image path, with its colour taken from the
 * path's hash, plus a short text body for each video URL, a small zip holding a manifest, and a
 * fresh 1024-bit RSA key pair encoded in Base64. Seed rows skip blank lines and lines starting
 * with #, and are padded or cut to a fixed column count with trimmed cells. Relations are
 * "member|target" strings in insertion-ordered sets, so counts and target lists scan them by
 * prefix or suffix, and toggle flips membership. New ids come from one counter that starts after
 * 10000 and is shared by uploads and every other caller of newId. Lookups scan linearly and return
 * null when nothing matches.
 */
final class Store {
    static final class User {
        String id, phone, pass, verify, name, sex, hospitalId, departmentId, technical, job, skill, brief, email, img;
        String token = "", surgeons = "0";
    }
    static final class Post {
        String id, memberId, title, content, tag1, tag2;
        List<String> imgs = new ArrayList<>();
        int view, share;
        long time;
    }
    static final class Comment { String id, postId, memberId, content; long time; }
    static final class Course { String id, course, start, stop, cost, thumbnail, address, content; }
    static final class Article { String id, cat, title, author, time, img, content; }
    static final class Video { String id, title, username, img, videourl, time, content; int view; }
    static final class Order { String id, memberId, courseId, total, status = "0"; long time; }
    static final class Area { int level; String id, parent, name; }
    static final class Media {
        final byte[] data; final String type;
        Media(byte[] data, String type) { this.data = data; this.type = type; }
    }

    final Path dir;
    final Properties config = new Properties();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Course> courses = new LinkedHashMap<>();
    final List<Article> articles = new ArrayList<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final List<String[]> ads = new ArrayList<>();
    final Map<String, String> pages = new HashMap<>();
    /** Relations "member|target", in insertion order. */
    final Set<String> follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(),
            postPraises = new LinkedHashSet<>(), commentPraises = new LinkedHashSet<>();
    /** Files served under /uploads/ (seed placeholders and uploads), by relative path. */
    final Map<String, Media> media = new HashMap<>();
    /** Last SMS code per phone; the phone of the last registration code; phones whose code was verified. */
    final Map<String, String> smsCodes = new HashMap<>();
    String lastRegisterPhone;
    final Set<String> verifiedPhones = new LinkedHashSet<>();
    /** Feedback messages kept per member key, and the replies waiting to be fetched. */
    final Map<String, List<String[]>> messages = new HashMap<>(), pendingReplies = new HashMap<>();
    final byte[] apk;
    final String rsaPrivate, rsaPublic;
    int nextId = 10000;

    Store(Path dir) throws IOException {
        this.dir = dir;
        if (!Files.isRegularFile(dir.resolve("config.properties")))
            throw new IOException("stub data folder not found: " + dir.toAbsolutePath() + " (run from the project root or set -Dstub.data=...)");
        try (Reader r = Files.newBufferedReader(dir.resolve("config.properties"), StandardCharsets.UTF_8)) {
            config.load(r);
        }
        for (String[] c : rows("users.tsv", 14)) {
            User u = new User();
            u.id = c[0]; u.phone = c[1]; u.pass = c[2]; u.verify = c[3]; u.name = c[4]; u.sex = c[5];
            u.hospitalId = c[6]; u.departmentId = c[7]; u.technical = c[8]; u.job = c[9]; u.skill = c[10];
            u.brief = c[11]; u.email = c[12]; u.img = c[13];
            users.put(u.id, u);
            seedImage(u.img);
        }
        for (String[] c : rows("areas.tsv", 4)) {
            Area a = new Area();
            a.level = Integer.parseInt(c[0]); a.id = c[1]; a.parent = c[2]; a.name = c[3];
            areas.add(a);
        }
        for (String[] c : rows("posts.tsv", 10)) {
            Post p = new Post();
            p.id = c[0]; p.memberId = c[1]; p.title = c[2]; p.content = c[3]; p.tag1 = c[4]; p.tag2 = c[5];
            for (String img : c[6].split(",")) if (!img.isBlank()) { p.imgs.add(img.trim()); seedImage(img.trim()); }
            p.view = Integer.parseInt(c[7]); p.share = Integer.parseInt(c[8]); p.time = Long.parseLong(c[9]);
            posts.add(p);
        }
        for (String[] c : rows("comments.tsv", 5)) {
            Comment m = new Comment();
            m.id = c[0]; m.postId = c[1]; m.memberId = c[2]; m.content = c[3]; m.time = Long.parseLong(c[4]);
            comments.add(m);
        }
        for (String[] c : rows("relations.tsv", 3)) {
            String key = c[1] + "|" + c[2];
            switch (c[0]) {
                case "follow": follows.add(key); break;
                case "collect": collects.add(key); break;
                case "praise_post": postPraises.add(key); break;
                case "praise_comment": commentPraises.add(key); break;
                default: throw new IOException("relations.tsv: unknown kind " + c[0]);
            }
        }
        for (String[] c : rows("courses.tsv", 8)) {
            Course k = new Course();
            k.id = c[0]; k.course = c[1]; k.start = c[2]; k.stop = c[3]; k.cost = c[4]; k.thumbnail = c[5];
            k.address = c[6]; k.content = c[7];
            courses.put(k.id, k);
            seedImage(k.thumbnail);
        }
        for (String[] c : rows("articles.tsv", 7)) {
            Article a = new Article();
            a.id = c[0]; a.cat = c[1]; a.title = c[2]; a.author = c[3]; a.time = c[4]; a.img = c[5]; a.content = c[6];
            articles.add(a);
            seedImage(a.img);
        }
        for (String[] c : rows("videos.tsv", 8)) {
            Video v = new Video();
            v.id = c[0]; v.title = c[1]; v.username = c[2]; v.img = c[3]; v.videourl = c[4]; v.time = c[5];
            v.view = Integer.parseInt(c[6]); v.content = c[7];
            videos.put(v.id, v);
            seedImage(v.img);
            byte[] clip = ("placeholder video " + v.id + " of the stand-in server\n").getBytes(StandardCharsets.UTF_8);
            media.put(v.videourl, new Media(clip, "video/mp4"));
        }
        for (String[] c : rows("ads.tsv", 2)) { ads.add(c); seedImage(c[0]); }
        File[] pageFiles = dir.resolve("pages").toFile().listFiles();
        if (pageFiles != null) for (File f : pageFiles) {
            String n = f.getName();
            if (n.endsWith(".html")) pages.put(n.substring(0, n.length() - 5), Files.readString(f.toPath(), StandardCharsets.UTF_8));
        }
        apk = makeApk();
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            KeyPair kp = g.generateKeyPair();
            rsaPrivate = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()); // PKCS#8
            rsaPublic = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());   // X.509
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data folder: system property stub.data, else stubs/server/data under the working directory or a parent of it / of the classes. */
    static Path findDataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null && !prop.isBlank()) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: only the working directory is searched
        }
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                Path d = p.resolve("stubs/server/data");
                if (Files.isRegularFile(d.resolve("config.properties"))) return d;
                if (Files.isRegularFile(p.resolve("data/config.properties")) && p.endsWith("server")) return p.resolve("data");
            }
        }
        return Paths.get("stubs/server/data");
    }

    private List<String[]> rows(String file, int columns) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] c = Arrays.copyOf(line.split("\t", -1), columns);
            for (int i = 0; i < columns; i++) c[i] = c[i] == null ? "" : c[i].trim();
            out.add(c);
        }
        return out;
    }

    String newId() { return String.valueOf(++nextId); }

    User user(String id) { return id == null ? null : users.get(id); }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    Area area(int level, String id) {
        for (Area a : areas) if (a.level == level && a.id.equals(id)) return a;
        return null;
    }

    String areaName(int level, String id) {
        Area a = area(level, id);
        return a == null ? "" : a.name;
    }

    int count(Set<String> rel, String target) {
        int n = 0;
        for (String k : rel) if (k.endsWith("|" + target)) n++;
        return n;
    }

    int countOf(Set<String> rel, String member) {
        int n = 0;
        for (String k : rel) if (k.startsWith(member + "|")) n++;
        return n;
    }

    /** Targets of a member's relations, newest first. */
    List<String> targets(Set<String> rel, String member) {
        List<String> out = new ArrayList<>();
        for (String k : rel) if (k.startsWith(member + "|")) out.add(0, k.substring(member.length() + 1));
        return out;
    }

    /** Adds the relation if absent (returns true) or removes it (returns false). */
    static boolean toggle(Set<String> rel, String key) {
        if (rel.remove(key)) return false;
        rel.add(key);
        return true;
    }

    /** Stores an uploaded file under /uploads/{prefix}{n}.{ext} and returns its relative path. */
    String putUpload(String prefix, Req.Part part) {
        String name = part.filename == null ? "" : part.filename.toLowerCase();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).replaceAll("[^a-z0-9]", "") : "";
        if (ext.isEmpty()) ext = part.contentType.contains("png") ? "png" : "jpg";
        String path = prefix + newId() + "." + ext;
        String type = part.contentType == null || part.contentType.isEmpty() || part.contentType.startsWith("application/octet")
                ? typeOf(path) : part.contentType;
        media.put(path, new Media(part.data, type));
        return path;
    }

    static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private void seedImage(String path) throws IOException {
        if (path == null || path.isEmpty() || media.containsKey(path)) return;
        int h = path.hashCode();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        media.put(path, new Media(out.toByteArray(), "image/png"));
    }

    /** A small zip in the shape of an APK; it is not signed with the app's key, so the app refuses to install it. */
    private byte[] makeApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.yikeshi.app\" android:versionName=\"" + config.getProperty("version.latest", "1.1")
                    + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[256]);
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Placeholder update package made by the stand-in API server (stubs/server).\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
