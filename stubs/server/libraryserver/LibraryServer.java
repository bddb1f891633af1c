/*
 * Stand-in for the library's ASP.NET SOAP services (the *.asmx web services the app calls), which
 * can't be had here. It listens on 127.0.0.1, reads the POSTed SOAP 1.1 envelope (the operation is
 * the first element inside Body, its parameters the child elements) and answers as an .asmx
 * service does: <OpResponse><OpResult>JSON array as text</OpResult></OpResponse>. Every answer is
 * computed from library-data.json beside this file and the request. An unknown operation, or a
 * request it cannot read, gets a SOAP fault with HTTP 500.
 */
package libraryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the library's SOAP calls from one JSON resource: handle parses each request, answer
 * builds the JSON rows from that data, and handle wraps them in a SOAP envelope, while tokens
 * keeps the last push token per user name for tokenOf.
 */
public class LibraryServer {
    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private LibraryServer(int port) throws IOException, JSONException {
        try (InputStream in = LibraryServer.class.getResourceAsStream("/library-data.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            data = new JSONObject(bytes.toString("UTF-8"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the port (0 takes a free one). */
    public static LibraryServer start(int port) throws IOException, JSONException {
        LibraryServer libraryServer = new LibraryServer(port);
        libraryServer.server.start();
        return libraryServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WebService.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    /** The push token (TokenId) sent with the member's last good login, as the service keeps it for its messages. */
    public String tokenOf(String userName) {
        return tokens.get(userName);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(exchange.getRequestBody(), "UTF-8");
            // The operation comes from the first element inside Body, and the SOAPAction header is
            // never read, whereas an ASP.NET .asmx service by default routes SOAP 1.1 requests by
            // that header.
            while (!(parser.next() == XmlPullParser.START_TAG && parser.getName().equals("Body"))) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("no SOAP Body");
                }
            }
            parser.nextTag();
            String namespace = parser.getNamespace();
            String operation = parser.getName();
            Map<String, String> params = new HashMap<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                params.put(parser.getName(), parser.nextText());
            }
            JSONArray result = answer(operation, params);
            if (result == null) {
                throw new IOException("unknown operation " + operation);
            }
            // The response namespace is copied from the request's operation element, so any
            // namespace is echoed back, whereas an .asmx service answers in the namespace declared
            // on the service.
            reply = "<" + operation + "Response xmlns=\"" + escape(namespace) + "\"><" + operation + "Result>"
                    + escape(result.toString()) + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONArray answer(String operation, Map<String, String> params) throws JSONException {
        JSONObject library = data.getJSONObject("library");
        JSONArray result = new JSONArray();
        switch (operation) {
            case "JGetLibraryInfo":
                return result.put(library);
            case "JAndroidAuthentication":
                for (JSONObject member : rows("members")) {
                    if (member.getString("UserName").equals(params.get("MemberId"))
                            && member.getString("MobileNo").equals(params.get("MobileNo"))) {
                        result.put(pick(member, "SrNo", "MemberName", "UserName", "EmailId", "MemberImage"));
                        if (params.containsKey("TokenId")) {
                            tokens.put(member.getString("UserName"), params.get("TokenId"));
                        }
                    }
                }
                return result;
            case "JGetTransactions":
                int memberSrNo = Integer.parseInt(params.get("SrNo"));
                for (JSONObject transaction : rows("transactions")) {
                    if (transaction.getInt("MemberSrNo") == memberSrNo) {
                        JSONObject row = pick(transaction, "BookingDate", "ReturnDate", "Delay", "SrNo");
                        row.put("BookTitle", find("books", transaction.getInt("BookSrNo")).getString("BookTitle"));
                        row.put("MemberName", find("members", memberSrNo).getString("MemberName"));
                        result.put(row);
                    }
                }
                return result;
            case "JGetNewBooks":
                for (JSONObject book : rows("books")) {
                    if (book.getString("CreatedDate").compareTo(library.getString("NewSince")) >= 0) {
                        result.put(bookRow(book));
                    }
                }
                return result;
            case "JGetRareBooks":
                for (JSONObject book : rows("books")) {
                    if (book.getBoolean("Rare")) {
                        result.put(bookRow(book));
                    }
                }
                return result;
            case "JGetBooks":
                String text = params.get("SearchParam").trim().toLowerCase(Locale.ROOT);
                for (JSONObject book : rows("books")) {
                    if (!text.isEmpty() && (contains(book, "BookTitle", text) || contains(book, "BookType", text)
                            || contains(book, "Author", text))) {
                        result.put(bookRow(book));
                    }
                }
                return result;
            case "JGetReadersChoice":
                int year = Integer.parseInt(params.get("FinancialYearId"));
                Map<Integer, Integer> issues = new LinkedHashMap<>();
                for (JSONObject transaction : rows("transactions")) {
                    if (transaction.getInt("FinancialYearId") == year) {
                        issues.merge(transaction.getInt("BookSrNo"), 1, Integer::sum);
                    }
                }
                List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(issues.entrySet());
                ranked.sort((a, b) -> b.getValue() - a.getValue());
                for (Map.Entry<Integer, Integer> entry : ranked) {
                    JSONObject row = pick(find("books", entry.getKey()), "BookTitle", "BookInwardNo", "BookNo", "BookImage", "BookType", "Author");
                    result.put(row.put("BookId", entry.getKey()).put("BookCount", entry.getValue()));
                }
                return result;
            case "JBookStatistics":
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JSONObject book : rows("books")) {
                    counts.merge(book.getString("BookType"), 1, Integer::sum);
                }
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    result.put(new JSONObject().put("BookType", entry.getKey()).put("BookCount", entry.getValue()));
                }
                return result;
            case "JGetHistory":
                JSONArray history = data.getJSONArray("history");
                for (int i = 0; i < history.length(); i++) {
                    result.put(new JSONObject().put("History", history.getString(i)));
                }
                return result;
            case "JGetSocialProjects":
                return data.getJSONArray("events");
            default:
                return null;
        }
    }

    /** A book as the services list it: its own fields, the library's, and its availability. */
    private JSONObject bookRow(JSONObject book) throws JSONException {
        JSONObject row = new JSONObject(book.toString());
        row.remove("Rare");
        JSONObject library = data.getJSONObject("library");
        row.put("LibraryId", library.getInt("LibraryId"));
        row.put("LibraryName", library.getString("LibraryName"));
        row.put("BranchName", library.getString("BranchName"));
        row.put("BookDescription", book.getString("Book Details"));
        boolean onLoan = false;
        for (JSONObject transaction : rows("transactions")) {
            onLoan |= transaction.getInt("BookSrNo") == book.getInt("SrNo") && transaction.getString("ReturnDate").isEmpty();
        }
        return row.put("IsAvailable", onLoan ? "false" : "true");
    }

    private List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = data.getJSONArray(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private JSONObject find(String table, int srNo) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.getInt("SrNo") == srNo) {
                return row;
            }
        }
        throw new JSONException("no " + table + " row " + srNo);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, from.get(key));
        }
        return row;
    }

    private static boolean contains(JSONObject book, String key, String text) throws JSONException {
        return book.getString(key).toLowerCase(Locale.ROOT).contains(text);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
