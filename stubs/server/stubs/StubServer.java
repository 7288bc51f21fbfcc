/*
 * Stand-in for the servers the app talks to, which can't be had here: the photo server, the damage
 * and signature services, the session resolver, the session's own server (wsechec0s.cgi) and the
 * FCM endpoint, all in memory on localhost:18089 (res/raw/config.properties points the app at it).
 * The sessions it knows and the FCM key come from stubs/stub-data.json, or the file named by the
 * system property stubs.data. A plain HTTP/1.1 server: the app sends the session's server a raw
 * JSON query, which com.sun.net.httpserver refuses.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 18089;
    private static StubServer instance;

    /** A stored photo of a session. */
    public static class Photo {
        public final int id;
        public final String sessionid;
        public final String type;
        public final String fileName;
        public final byte[] data;

        Photo(int id, String sessionid, String type, String fileName, byte[] data) {
            this.id = id;
            this.sessionid = sessionid;
            this.type = type;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final JsonObject sessions;
    private final String fcmKey;
    private final Map<Integer, Photo> photos = new LinkedHashMap<>();
    private final Map<String, String> damages = new HashMap<>();
    private final Map<String, String> signatures = new HashMap<>();
    private final Map<String, String> checklistStatus = new HashMap<>();
    private final List<JsonObject> fcmMessages = new ArrayList<>();
    private final List<String> failing = new ArrayList<>();
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private int nextPhotoId = 1;

    private StubServer(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        sessions = data.getAsJsonObject("sessions");
        fcmKey = data.get("fcm_key").getAsString();
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress("localhost", PORT));
        workers.execute(this::acceptLoop);
    }

    /** Starts the server once per class loader and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(System.getProperty("stubs.data", "stubs/stub-data.json"));
        }
        return instance;
    }

    /** Stops the server, as when it is down; start() brings up a new, empty one. */
    public static synchronized void stop() throws IOException {
        if (instance != null) {
            instance.socket.close();
            instance = null;
        }
    }

    /** The services at these paths answer 500, as a server in trouble does, until set again. */
    public synchronized void setFailing(String... paths) {
        failing.clear();
        failing.addAll(Arrays.asList(paths));
    }

    public synchronized List<Photo> photos() {
        return new ArrayList<>(photos.values());
    }

    public synchronized String checklistStatus(String session) {
        return checklistStatus.get(session);
    }

    public synchronized List<JsonObject> fcmMessages() {
        return new ArrayList<>(fcmMessages);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            // Only a Content-Length body is read, so a chunked request body, which an HTTP/1.1
            // server must accept, is left unread and the request is taken as having no body.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            in.readFully(body);
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? "" : URLDecoder.decode(target.substring(q + 1), StandardCharsets.UTF_8);
            Object[] reply;
            synchronized (this) {
                try {
                    reply = handle(path, query, headers, body);
                } catch (RuntimeException e) {
                    reply = new Object[] {500, String.valueOf(e)};
                }
            }
            byte[] out = reply[1] instanceof byte[] ? (byte[]) reply[1] : reply[1].toString().getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            // The connection is closed after every reply, whereas HTTP/1.1 keeps connections open
            // by default.
            os.write(("HTTP/1.1 " + reply[0] + " Stub\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** Returns {status code, body (String or byte[])}. */
    private Object[] handle(String path, String query, Map<String, String> headers, byte[] body) {
        Map<String, String> p = params(query);
        String session = p.get("IDSessione");
        if (failing.contains(path)) {
            return new Object[] {500, "Internal Server Error"};
        }
        switch (path) {
            case "/photo/uploadphotocommessa":
                return upload(headers.get("content-type"), body);
            case "/photo/getallphotocommessa": {
                JsonArray documents = new JsonArray();
                for (Photo photo : photos.values()) {
                    if (photo.sessionid.equals(p.get("sessionid")) && photo.type.equals(p.get("type"))) {
                        JsonObject doc = new JsonObject();
                        doc.addProperty("id", photo.id);
                        doc.addProperty("description", photo.sessionid + "@@@" + photo.fileName);
                        documents.add(doc);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("documents", documents);
                return new Object[] {200, result};
            }
            case "/photo/getsinglephotocommessa": {
                Photo photo = photos.get(Integer.valueOf(p.getOrDefault("fileid", "0")));
                if (photo == null || !photo.sessionid.equals(p.get("sessionid"))) {
                    return new Object[] {404, "no photo"};
                }
                return new Object[] {200, photo.data};
            }
            case "/photo/deletesinglephotocommessa": {
                Photo photo = photos.get(Integer.valueOf(p.getOrDefault("fileid", "0")));
                boolean deleted = photo != null && photo.sessionid.equals(p.get("sessionid"));
                if (deleted) {
                    photos.remove(photo.id);
                }
                return new Object[] {200, "{\"deleted\":" + deleted + "}"};
            }
            case "/api/FED/StoreDXT":
                damages.put(session, new String(body, StandardCharsets.UTF_8));
                return new Object[] {200, "{\"HasError\":false,\"Message\":\"OK\"}"};
            case "/api/FED/GetDXT2":
                return stored(damages, session, "Danni");
            case "/api/FED/StoreSXT":
                signatures.put(session, new String(body, StandardCharsets.UTF_8));
                return new Object[] {200, "{\"HasError\":false,\"Message\":\"OK\"}"};
            case "/api/FED/GetSXT":
                return stored(signatures, session, "Firma");
            case "/dms/wsechec0s.cgi":
                return checklist(JsonParser.parseString(query).getAsJsonObject());
            case "/fcm/send":
                return fcm(headers.get("authorization"), new String(body, StandardCharsets.UTF_8));
            default:
                if (path.startsWith("/query-ws/api/resolve-sid/code/")) {
                    return resolve(path.substring("/query-ws/api/resolve-sid/code/".length()));
                }
                return new Object[] {404, "not found"};
        }
    }

    /**
     * A DFServiceResult whose field key holds the session's stored record, or for a new session
     * an empty one, whose array has the same name as the field (Danni, Firma).
     */
    private static Object[] stored(Map<String, String> store, String session, String key) {
        String empty = "{\"IDSessione\":" + new Gson().toJson(session) + ",\"" + key + "\":[]}";
        return new Object[] {200, "{\"HasError\":false,\"Message\":\"\",\"" + key + "\":" + store.getOrDefault(session, empty) + "}"};
    }

    private Object[] upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String partHeaders = part.substring(0, headerEnd);
            String name = partHeaders.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            fields.put(name, part.substring(headerEnd + 4, part.length() - 2));
            if (partHeaders.contains("filename=\"")) {
                fileName = partHeaders.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            }
        }
        if (fileName == null || fields.get("sessionid") == null || fields.get("type") == null) {
            return new Object[] {400, "KO"};
        }
        int id = nextPhotoId++;
        photos.put(id, new Photo(id, fields.get("sessionid"), fields.get("type"), fileName,
                fields.get("file").getBytes(StandardCharsets.ISO_8859_1)));
        return new Object[] {200, "Foto " + id + " salvata\nOK\n"};
    }

    private Object[] resolve(String code) {
        JsonObject result = new JsonObject();
        for (String id : sessions.keySet()) {
            if (code.length() == 8 && id.startsWith(code)) {
                JsonObject server = new JsonObject();
                server.addProperty("urlbase", "http://localhost");
                server.addProperty("portawsedms", String.valueOf(PORT));
                server.addProperty("urlwsedms", "/dms");
                JsonArray data = new JsonArray();
                data.add(server);
                result.addProperty("status", "SUCCESS");
                result.add("data", data);
                return new Object[] {200, result};
            }
        }
        result.addProperty("status", "NOT_FOUND");
        return new Object[] {200, result};
    }

    private Object[] checklist(JsonObject request) {
        String id = request.get("session").getAsString();
        JsonObject result = new JsonObject();
        if (!sessions.has(id)) {
            result.addProperty("status", "NOT_FOUND");
            return new Object[] {200, result};
        }
        if (request.has("new_checklist_status")) {
            checklistStatus.put(id, request.get("new_checklist_status").getAsString());
        }
        result = sessions.getAsJsonObject(id).deepCopy();
        result.addProperty("status", "SUCCESS");
        return new Object[] {200, result};
    }

    private Object[] fcm(String authorization, String json) {
        if (!("key=" + fcmKey).equals(authorization)) {
            return new Object[] {401, "Unauthorized"};
        }
        try {
            JsonObject message = JsonParser.parseString(json).getAsJsonObject();
            // Unlike FCM's legacy send endpoint, a message must carry both to and a data object: a
            // missing data field throws here and gives 400, and registration_ids or condition
            // targets are refused.
            if (!message.has("to") || !message.get("data").isJsonObject()) {
                return new Object[] {400, "Bad request"};
            }
            fcmMessages.add(message);
            // FCM's legacy endpoint answers with multicast_id, success, failure, canonical_ids and
            // results, and rejects unknown tokens, while this one checks no token and returns only
            // success.
            return new Object[] {200, "{\"success\":1}"};
        } catch (RuntimeException e) {
            return new Object[] {400, "Bad request"};
        }
    }
}
