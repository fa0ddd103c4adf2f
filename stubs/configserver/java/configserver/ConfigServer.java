// Stand-in for the app's remote config server, which can't be had here: an HTTPS server on
// localhost that answers POST /New_Wallpaper_and_Keyboards.php with the config line of the package
// named by the form field PName, read from a data file at each request; an unknown package or a
// missing PName gets 404. TLS uses the self-signed localhost certificate in localhost.p12 beside it.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ConfigServer {
    /** The port that R.string.app_uri_id names. */
    public static final int PORT = 18443;
    public static final String DEFAULT_DATA_FILE = "stubs/configserver/configs.txt";
    private static final String KEYSTORE = "stubs/configserver/localhost.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private ConfigServer() {
    }

    /** Starts serving the configs in dataFile (DEFAULT_DATA_FILE when null); stop it with stop(0). */
    public static HttpsServer start(String dataFile) throws Exception {
        String path = dataFile != null ? dataFile : DEFAULT_DATA_FILE;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/New_Wallpaper_and_Keyboards.php", exchange -> {
            try (exchange) {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                String reply = configOf(path, formField(exchange, "PName"));
                if (reply == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        });
        server.start();
        return server;
    }

    private static String formField(HttpExchange exchange, String name) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The reply for packageName: its line "package=reply" in the data file, or null. */
    private static String configOf(String dataFile, String packageName) throws IOException {
        if (packageName == null) return null;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.startsWith(packageName + "=")) return line.substring(packageName.length() + 1);
        }
        return null;
    }
}
