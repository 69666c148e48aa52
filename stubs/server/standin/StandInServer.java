package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend server. The app posts JSON bodies (or multipart uploads) to
 * "./" of its base URL, and the body's service field names the operation; stored files come back
 * by GET. Answers use the envelope of MBaseResult / MBaseResultObject: code "0" with obj, or with
 * list and page; any other code with msg. State is in memory, loaded at start from
 * stubs/server/data/&lt;area&gt;.json; each area's services live in one class, registered below.
 */
public class StandInServer {
    public static final ObjectMapper JSON = new ObjectMapper();

    /** One operation: answers the call, or throws Fail. */
    public interface Service {
        Object answer(Call call) throws Fail;
    }

    /** A refusal: the envelope carries its code and message. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its body (or multipart fields), its file part and its headers. */
    public static class Call {
        public final ObjectNode body;
        public final Map<String, String> headers;
        public byte[] file;
        public String fileName;

        Call(ObjectNode body, Map<String, String> headers) {
            this.body = body;
            this.headers = headers;
        }

        public String text(String field) {
            JsonNode value = body.get(field);
            return value == null || value.isNull() ? null : value.asText();
        }
    }

    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, ObjectNode> data = new HashMap<>();
    /** Stored files by URL path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final File dataDir;
    private HttpServer http;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        // One line per area.
        new CoreServices(this);
        new AccountServices(this);
        new ProductServices(this);
        new ExamServices(this);
        new ConsultServices(this);
        new ChatServices(this);
        new RecipeServices(this);
        new PrescriptionPagesServices(this);
        new ProfileServices(this);
        new PharmacyServices(this);
        new DocToolsServices(this);
        new RouterServices(this);
        new MapServices(this);
    }

    public void on(String service, Service handler) {
        services.put(service, handler);
    }

    /** The area's state, loaded once from data/&lt;area&gt;.json. */
    public ObjectNode data(String area) {
        return data.computeIfAbsent(area, a -> {
            try {
                return (ObjectNode) JSON.readTree(new File(dataDir, a + ".json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The account the call's token belongs to, among every area's "users". */
    public ObjectNode login(Call call) throws Fail {
        String token = call.headers.get("token");
        for (ObjectNode area : data.values()) {
            for (JsonNode user : area.path("users")) {
                if (token != null && token.equals(user.path("token").asText())) {
                    return (ObjectNode) user;
                }
            }
        }
        throw new Fail("-10", "请先登录");
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** The envelope of one object. */
    public static ObjectNode ok(Object obj) {
        ObjectNode res = JSON.createObjectNode().put("code", "0");
        res.set("obj", JSON.valueToTree(obj));
        return res;
    }

    /** The envelope of the page the call asks for (pageNo from 1, pageSize). */
    public static ObjectNode page(Call call, ArrayNode all) {
        int no = Math.max(1, call.body.path("pageNo").asInt(1));
        int size = Math.max(1, call.body.path("pageSize").asInt(20));
        ArrayNode list = JSON.createArrayNode();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            list.add(all.get(i));
        }
        ObjectNode res = JSON.createObjectNode().put("code", "0");
        res.set("list", list);
        res.putObject("page").put("pageNo", no).put("pageSize", size)
                .put("totalCount", all.size()).put("totalPage", (all.size() + size - 1) / size);
        return res;
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                out = files.get(ex.getRequestURI().getPath());
                type = ex.getRequestURI().getPath().endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                out = JSON.writeValueAsBytes(dispatch(read(ex)));
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Call call) {
        Service service = services.get(call.text("service"));
        try {
            if (service == null) {
                throw new Fail("-1", "未知服务: " + call.text("service"));
            }
            synchronized (this) {
                return service.answer(call);
            }
        } catch (Fail f) {
            return JSON.createObjectNode().put("code", f.code).put("msg", f.getMessage());
        }
    }

    private Call read(HttpExchange ex) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String name : ex.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = headers.getOrDefault("content-type", "");
        if (!type.startsWith("multipart/")) {
            return new Call((ObjectNode) JSON.readTree(bytes), headers);
        }
        // Multipart: each part's text becomes a body field; the part with a filename is the file.
        Call call = new Call(JSON.createObjectNode(), headers);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (split < 0 || !m.find() || m.start() > split) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                call.file = value;
                call.fileName = m.group(3);
            } else {
                call.body.put(m.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the stand-in alone: java standin.StandInServer [port], data from stubs/server/data. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(new File("stubs/server/data")).start(port);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
