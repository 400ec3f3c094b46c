// Replacement for the hot-apps server (www.hotapps.example), which can't be had here. It serves, from a
// catalogue file of its own (catalogue.xml, in the format AppListParser reads), the apps of the asked group,
// counts each reported download per app id, and serves the icons and files under files/ that the list names.
// The app reaches it through the JVM's proxy settings: http.proxyHost=127.0.0.1, http.proxyPort=<its port>.
package hotapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HotAppsServer {
    private final File root;
    private final HttpServer server;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    public HotAppsServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int downloads(String id) {
        return downloads.getOrDefault(id, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/hot-apps.php")) {
                api(exchange, query(exchange.getRequestURI().getRawQuery()));
                return;
            }
            File file = new File(root, "files" + path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(new File(root, "files").getCanonicalPath())) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, "no such file\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(exchange, 500, (e + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange exchange, Map<String, String> query) throws Exception {
        Document catalogue = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(root, "catalogue.xml"));
        NodeList apps = catalogue.getElementsByTagName("app");
        String action = String.valueOf(query.get("action"));
        if (action.equals("applist")) {
            for (int i = apps.getLength() - 1; i >= 0; i--) {
                Element app = (Element) apps.item(i);
                if (!text(app, "group_id").equals(query.get("group"))) {
                    app.getParentNode().removeChild(app);
                }
            }
            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(catalogue), new StreamResult(xml));
            reply(exchange, 200, xml.toString().getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("download")) {
            String id = query.get("id");
            for (int i = 0; i < apps.getLength(); i++) {
                if (text((Element) apps.item(i), "id").equals(id)) {
                    int count = downloads.merge(id, 1, Integer::sum);
                    reply(exchange, 200, ("app " + id + " downloaded " + count + " times\n").getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            reply(exchange, 404, ("unknown app " + id + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 400, ("unknown action " + action + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String text(Element app, String tag) {
        NodeList nodes = app.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File root = new File(args.length > 1 ? args[1] : "stubs/server/hotapps");
        HotAppsServer server = new HotAppsServer(root, port);
        System.out.println("hot-apps replacement on 127.0.0.1:" + server.port()
                + " - give the app -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}
