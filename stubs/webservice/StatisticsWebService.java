/*
 * Stand-in for the statistics office's JSON web service, which these machines can't reach.
 * It answers GET .../json/<lang>/<code>?<filters>&lastTimePeriod=N&geo=A&geo=B... from the app's
 * own data files (<data folder>/<code>.txt): only the geo codes asked for (all when none is named)
 * and the last N periods (all when not named), with value, size and each kept dimension's index
 * and label indexed anew. An unknown code gets 404; the language and other filters are ignored.
 */
package webservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatisticsWebService {

    private final HttpServer server;
    private final File dataFolder;

    /** Starts on a free loopback port. */
    public StatisticsWebService(File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address pattern the app takes in Globales.url_webservice. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/json/LANGUAGE/INDICATOR";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataFolder, path.substring(path.lastIndexOf('/') + 1) + ".txt");
        int status = file.isFile() ? 200 : 404;
        // An unknown dataset gets a plain-text body here, not the JSON error object that the
        // public service sends back, so only the 404 status tells this case apart.
        byte[] body = (status == 200 ? filter(new ObjectMapper().readTree(file), exchange.getRequestURI().getRawQuery()).toString()
                : "unknown dataset").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonNode filter(JsonNode root, String query) {
        List<String> geos = new ArrayList<String>();
        int lastPeriods = -1;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair.length < 2) continue;
            String value = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            if (pair[0].equals("geo")) geos.add(value);
            if (pair[0].equals("lastTimePeriod")) lastPeriods = Integer.parseInt(value);
        }

        ObjectNode out = root.deepCopy();
        List<String> dimensions = new ArrayList<String>();
        root.get("dimension").fieldNames().forEachRemaining(dimensions::add);
        int count = dimensions.size();
        int[] oldSize = new int[count];
        List<List<Integer>> kept = new ArrayList<List<Integer>>();
        ArrayNode size = out.putArray("size");
        for (int d = 0; d < count; d++) {
            String dimension = dimensions.get(d);
            oldSize[d] = root.get("size").get(d).asInt();
            JsonNode category = root.get("dimension").get(dimension).get("category");
            String[] codes = new String[oldSize[d]];
            for (Iterator<Map.Entry<String, JsonNode>> it = category.get("index").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                codes[entry.getValue().asInt()] = entry.getKey();
            }
            List<Integer> keep = new ArrayList<Integer>();
            for (int i = 0; i < codes.length; i++) {
                if (dimension.equals("geo") && !geos.isEmpty() && !geos.contains(codes[i])) continue;
                if (dimension.equals("time") && lastPeriods >= 0 && i < codes.length - lastPeriods) continue;
                keep.add(i);
            }
            ObjectNode newCategory = (ObjectNode) out.get("dimension").get(dimension).get("category");
            ObjectNode index = newCategory.putObject("index");
            ObjectNode label = newCategory.putObject("label");
            for (int k = 0; k < keep.size(); k++) {
                String code = codes[keep.get(k)];
                index.put(code, k);
                label.set(code, category.get("label").get(code));
            }
            kept.add(keep);
            size.add(keep.size());
        }

        ObjectNode values = out.putObject("value");
        int total = 1;
        for (List<Integer> keep : kept) total *= keep.size();
        for (int flat = 0; flat < total; flat++) {
            int rest = flat, old = 0, stride = 1;
            for (int d = count - 1; d >= 0; d--) {
                old += kept.get(d).get(rest % kept.get(d).size()) * stride;
                rest /= kept.get(d).size();
                stride *= oldSize[d];
            }
            JsonNode value = root.get("value").get(String.valueOf(old));
            if (value != null) values.set(String.valueOf(flat), value);
        }
        return out;
    }
}
