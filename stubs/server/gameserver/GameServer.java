/*
 * Stand-in for the game server, which is not part of this app: in memory, on 127.0.0.1, answering
 * the URLs under https://game-server.example/dh/api/ that the app calls. start() points the JVM's
 * https.proxyHost/https.proxyPort at a proxy that tunnels to it, and has HTTPS trust its
 * self-signed certificate. No game rules beyond moving things between the map and bags.
 */
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GameServer implements HttpHandler {
    /** How far, in degrees, the map of a player reaches. */
    private static final double NEAR = 0.01;

    static class Obj {
        String id, objId, name, type, lat, lon;

        Obj(String id, String name, String type, String lat, String lon) {
            this.id = id;
            this.objId = id;
            this.name = name;
            this.type = type;
            this.lat = lat;
            this.lon = lon;
        }
    }

    static class Player {
        String login, name, hash, lat, lon;
        int level = 1, xp, hp = 100, gold = 10;
        transient List<Obj> items = new ArrayList<>(), traps = new ArrayList<>(), log = new ArrayList<>();
    }

    static class Msg {
        transient String from, to;
        String name, text;
    }

    private static final char[] PASSWORD = "gameserver".toCharArray();
    private static SSLContext tls;

    private final HttpsServer http;
    private final ServerSocket proxy;
    private final Gson gson = new Gson();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Obj> onMap = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private int next;

    private GameServer() throws Exception {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/dh/api/", this);
        http.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public static GameServer start() throws Exception {
        GameServer server = new GameServer();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return server;
    }

    public void stop() {
        http.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** A self-signed certificate for game-server.example, made once by the JDK's keytool. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = new File(System.getProperty("java.io.tmpdir"), "gameserver.p12");
            if (!store.exists()) {
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                        "-alias", "game-server", "-dname", "CN=game-server.example", "-ext", "SAN=dns:game-server.example",
                        "-validity", "3650", "-keystore", store.getPath(), "-storepass", new String(PASSWORD))
                        .inheritIO().start().waitFor();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        }
        return tls;
    }

    /** Answers a proxy's CONNECT request, then passes the bytes both ways between client and server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String request = "";
            while (!request.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                request += (char) b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            daemon(() -> copy(in, server));
            copy(server.getInputStream(), c);
        } catch (IOException e) {
            // the connection is closed either way
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().substring("/dh/api/".length()).split("/", -1);
        Object answer;
        try {
            answer = answer(Arrays.copyOf(p, 6));
        } catch (RuntimeException e) {
            answer = error("Unknown request");
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String[] p) throws IOException {
        if ("video".equals(p[0])) {
            return result("videos", Arrays.asList(video("Hunting demons", "hunting"), video("Setting traps", "traps")));
        }
        if ("system".equals(p[0])) {
            return create(p[3], p[4] == null ? "" : p[4]);
        }
        Player me = players.get(p[0]);
        String[] token = p[1].split("_");
        if (me == null || !me.hash.equals(token[0])) {
            return error("Wrong login or hash. Please create your account again.");
        }
        if (token.length == 3) {
            me.lat = token[1];
            me.lon = token[2];
        }
        switch (p[2]) {
        case "map":
            if (p[3] == null) {
                return map(me);
            }
            return "find".equals(p[3]) ? result("items", find(p[4])) : take(me, p[3], me.items, "picked up");
        case "move":
            log(me, "Moved to " + me.lat + ", " + me.lon);
            return map(me);
        case "item":
            return p[4] == null ? result("items", me.items)
                    : "drop".equals(p[4]) ? put(me, p[3], me.items, "dropped") : take(me, p[3], me.items, "picked up");
        case "trap":
            return p[4] == null ? result("traps", me.traps)
                    : "deploy".equals(p[4]) ? put(me, p[3], me.traps, "trap") : take(me, p[3], me.traps, "took back");
        case "stat":
            return me;
        case "log":
            return result("items", me.log);
        case "shout":
            return messages(me, null, p[3]);
        case "chat":
            return messages(me, p[3], p[4]);
        case "npc":
            Obj npc = find(onMap, p[3]);
            if ("picture".equals(p[4])) {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(new Color(npc.id.hashCode()));
                g.fillRect(0, 0, 48, 48);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
            return result("msg", "Greetings, " + escape(me.name) + ". I am " + npc.name + ". Demons roam these streets at night.");
        }
        return error("Unknown request");
    }

    private Object create(String login, String name) {
        if (login.isEmpty() || name.trim().isEmpty()) {
            return error("Please enter a login and a name.");
        }
        Player me = new Player();
        me.login = login;
        me.name = name;
        me.hash = Integer.toHexString((login + System.nanoTime()).hashCode());
        double lat = 45 + 0.0002 * players.size(), lon = 5;
        me.lat = String.valueOf(lat);
        me.lon = String.valueOf(lon);
        players.put(login, me);
        onMap.add(new Obj(id(), "Healing Potion", "item", String.valueOf(lat + 0.0004), String.valueOf(lon + 0.0004)));
        onMap.add(new Obj(id(), "Old Hermit", "npc", String.valueOf(lat - 0.0004), String.valueOf(lon + 0.0004)));
        me.items.add(new Obj(id(), "Rusty Sword", "item", null, null));
        me.traps.add(new Obj(id(), "Bear Trap", "trap", null, null));
        return me;
    }

    private Map<String, Object> map(Player me) {
        List<Obj> near = new ArrayList<>();
        for (Obj o : onMap) {
            if (isNear(me, o.lat, o.lon)) {
                near.add(o);
            }
        }
        for (Player other : players.values()) {
            if (other != me && isNear(me, other.lat, other.lon)) {
                near.add(new Obj("p" + other.login, other.name, "player", other.lat, other.lon));
                near.get(near.size() - 1).objId = other.login;
            }
        }
        Msg last = null;
        int count = 0;
        for (Msg m : msgs) {
            if (m.to == null || m.to.equals(me.login)) {
                last = m;
                count++;
            }
        }
        Map<String, Object> map = result("mapItems", near);
        map.put("lat", me.lat);
        map.put("lon", me.lon);
        map.put("lm", String.valueOf(count));
        map.put("lmt", last == null ? null : last.name + ": " + last.text);
        return map;
    }

    private boolean isNear(Player me, String lat, String lon) {
        return Math.abs(Double.parseDouble(lat) - Double.parseDouble(me.lat)) < NEAR
                && Math.abs(Double.parseDouble(lon) - Double.parseDouble(me.lon)) < NEAR;
    }

    /** Moves an object from the map into one of the player's bags. */
    private Object take(Player me, String id, List<Obj> bag, String verb) {
        Obj o = find(onMap, id);
        if (o == null) {
            return error("There is nothing to pick up here.");
        }
        onMap.remove(o);
        bag.add(o);
        log(me, "You " + verb + " " + o.name);
        return result("msg", "You " + verb + " " + o.name);
    }

    /** Moves an object from one of the player's bags onto the map at the player, as the given type. */
    private Object put(Player me, String id, List<Obj> bag, String type) {
        Obj o = find(bag, id);
        if (o == null) {
            return error("You do not have that.");
        }
        bag.remove(o);
        o.type = type;
        o.lat = me.lat;
        o.lon = me.lon;
        onMap.add(o);
        log(me, "You left " + o.name + " on the map");
        Map<String, Object> map = map(me);
        map.put("msg", "You left " + o.name + " on the map");
        return map;
    }

    private List<Obj> find(String text) {
        List<Obj> found = new ArrayList<>();
        for (Obj o : onMap) {
            if (o.name.toLowerCase().contains(text.toLowerCase())) {
                found.add(o);
            }
        }
        return found;
    }

    /** The shouts (to null) or a chat; a non-empty text is sent first. */
    private Object messages(Player me, String to, String text) throws IOException {
        if (text != null && !text.isEmpty()) {
            Msg m = new Msg();
            m.from = me.login;
            m.to = to;
            m.name = escape(me.name);
            m.text = escape(URLDecoder.decode(text, "UTF-8"));
            msgs.add(m);
        }
        List<Msg> list = new ArrayList<>();
        for (Msg m : msgs) {
            if (to == null ? m.to == null
                    : m.to != null && (m.from.equals(me.login) && m.to.equals(to) || m.from.equals(to) && m.to.equals(me.login))) {
                list.add(m);
            }
        }
        return result("msgs", list);
    }

    private void log(Player me, String text) {
        me.log.add(new Obj(id(), text, "log", me.lat, me.lon));
    }

    private static Obj find(List<Obj> list, String id) {
        for (Obj o : list) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private String id() {
        return "o" + (++next);
    }

    private static Map<String, String> video(String title, String name) {
        Map<String, String> video = new LinkedHashMap<>();
        video.put("title", title);
        video.put("url", "http://game-server.example/dh/video/" + name + ".mp4");
        return video;
    }

    private static Map<String, Object> result(String key, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, value);
        return result;
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> error = result("error", true);
        error.put("msg", msg);
        return error;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
