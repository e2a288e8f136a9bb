/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) that answers the endpoints of Utility.API under /v1/. Users,
 * depots with their headquarters and stockiests, products per stockiest code and earlier requests
 * are loaded from stubs/server/data.json and kept in memory; every answer is computed from them
 * and from what the app sends. Requests are forms (the app's Volley StringRequest); every endpoint
 * but login needs "Authorization: Bearer <token>" and answers 401 without a valid one.
 *
 * Started by the README's command (port: system property backend.port, default 8080), or by a
 * test in-process on port 0.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private final HttpServer server;
    private final JSONArray users;
    private final JSONArray depots;
    private final JSONObject products;
    private final List<JSONObject> requests = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private int lastId;
    private int lastRequestId;

    public BackendServer(int port, String dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        users = data.getJSONArray("users");
        depots = data.getJSONArray("depots");
        products = data.getJSONObject("products");
        JSONArray saved = data.getJSONArray("requests");
        for (int i = 0; i < saved.length(); i++) {
            JSONObject row = saved.getJSONObject(i);
            requests.add(row);
            lastId = Math.max(lastId, row.getInt("ID"));
            lastRequestId = Math.max(lastRequestId, row.getInt("requestID"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 8080),
                System.getProperty("backend.data", "stubs/server/data.json"));
        backend.start();
        System.out.println("Backend stand-in at http://localhost:" + backend.getPort() + "/v1/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String endpoint = exchange.getRequestURI().getPath().substring("/v1/".length());
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JSONObject user = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
            if (endpoint.equals("login")) {
                reply = login(form);
            } else if (user == null) {
                status = 401;
                reply = result(false, "Please sign in again.");
            } else {
                reply = answer(endpoint, form, user);
                if (reply == null) {
                    status = 404;
                    reply = result(false, "No such endpoint: " + endpoint);
                }
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = 400;
            reply = result(false, e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        String username = required(form, "username");
        String password = required(form, "password");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("username").equals(username) && user.optString("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                return result(true, "Welcome " + username).put("token", token);
            }
        }
        return result(false, "Invalid user name or password.");
    }

    /** Returns null for an unknown endpoint. */
    private JSONObject answer(String endpoint, Map<String, String> form, JSONObject user) throws JSONException {
        String username = user.getString("username");
        switch (endpoint) {
            case "change_password":
                if (!user.getString("password").equals(required(form, "old"))) {
                    return result(false, "Existing password is wrong.");
                }
                user.put("password", required(form, "new"));
                return result(true, "Your password has been changed. Please sign in again.");
            case "get_depot": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < depots.length(); i++) {
                    list.put(new JSONObject().put("Depo", depots.getJSONObject(i).getString("Depo")));
                }
                return result(true, "").put("Depot_code", list);
            }
            case "get_hq": {
                JSONArray list = new JSONArray();
                JSONArray hqs = hqsOf(required(form, "depot"));
                for (int i = 0; i < hqs.length(); i++) {
                    JSONObject hq = hqs.getJSONObject(i);
                    list.put(new JSONObject().put("HQ", hq.getString("HQ")).put("HQ_Code", hq.getString("HQ_Code")));
                }
                return result(true, "").put("HQ", list);
            }
            case "get_stockist": {
                String code = required(form, "HQ");
                JSONArray hqs = hqsOf(required(form, "depot"));
                JSONArray list = new JSONArray();
                for (int i = 0; i < hqs.length(); i++) {
                    if (hqs.getJSONObject(i).getString("HQ_Code").equals(code)) {
                        list = hqs.getJSONObject(i).getJSONArray("Stockiest");
                    }
                }
                return result(true, "").put("Stockiest", list);
            }
            case "get_products": {
                String code = required(form, "stockiest");
                JSONArray catalogue = products.optJSONArray(code);
                JSONArray list = new JSONArray();
                for (int i = 0; catalogue != null && i < catalogue.length(); i++) {
                    list.put(new JSONObject(catalogue.getJSONObject(i).toString()).put("Sch_Cat_Code", code));
                }
                return result(true, "").put("Products", list);
            }
            case "products_insert": {
                JSONArray list = new JSONArray(required(form, "list"));
                String requestID = String.valueOf(++lastRequestId);
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    row.put("CRM-NONCRM", row.remove("CRMNONCRM"));
                    for (String key : new String[]{"Depot", "HQ", "Stockiest", "Sch_Cat_Code"}) {
                        row.put(key, required(form, key));
                    }
                    row.put("ID", String.valueOf(++lastId)).put("requestID", requestID).put("submitedOn", now)
                            .put("createdBy", username).put("Status", "0").put("apprvedOn", "").put("approvedBy", "");
                    requests.add(row);
                }
                return result(true, "Your request " + requestID + " is saved.");
            }
            case "products_update": {
                JSONObject row = rowOf(username, required(form, "ID"));
                if (row == null) {
                    return result(false, "There is no such request.");
                }
                for (Map.Entry<String, String> field : form.entrySet()) {
                    row.put(field.getKey(), field.getValue());
                }
                return result(true, "The request is updated.");
            }
            case "products_delete": {
                JSONObject row = rowOf(username, required(form, "ID"));
                if (row == null) {
                    return result(false, "There is no such request.");
                }
                requests.remove(row);
                return result(true, "The request is deleted.");
            }
            case "get_user_products": {
                JSONArray list = new JSONArray();
                for (JSONObject row : requests) {
                    if (row.getString("createdBy").equals(username)) {
                        list.put(row);
                    }
                }
                return result(true, "").put("data", list);
            }
            default:
                return null;
        }
    }

    private JSONArray hqsOf(String depot) throws JSONException {
        for (int i = 0; i < depots.length(); i++) {
            if (depots.getJSONObject(i).getString("Depo").equals(depot)) {
                return depots.getJSONObject(i).getJSONArray("HQ");
            }
        }
        return new JSONArray();
    }

    private JSONObject rowOf(String username, String id) throws JSONException {
        for (JSONObject row : requests) {
            if (row.getString("ID").equals(id) && row.getString("createdBy").equals(username)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject result(boolean ok, String message) {
        try {
            return new JSONObject().put("Status", String.valueOf(ok)).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new IllegalArgumentException("Missing field: " + name);
        }
        return value;
    }

    /** Reads an application/x-www-form-urlencoded body, as Volley sends it (it ends with '&'). */
    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
