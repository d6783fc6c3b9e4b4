/*
 * The servers the anti-addiction code calls, on 127.0.0.1 (CommonUtil.SWITCH_URL and
 * HolidayUtil.HOLIDAY_URL point here):
 * - /switch: a plain stand-in for the game's own anti-addiction switch server;
 * - /holiday: a replacement for a public holiday service, doing the real work from holidays.txt.
 * Runs alone with: java stubs/server/localserver/LocalServer.java [port] [off]
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads holidays.txt once, skipping blank lines and lines that start with #, then serves on the
 * loopback address. /switch answers on or off. /holiday answers 2 for a listed yyyyMMdd date, 1
 * for a weekend and 0 otherwise, or 400 when parsing fails.
 */
public class LocalServer {
    public static final int DEFAULT_PORT = 18230;
    public static final String HOLIDAYS_FILE = "stubs/server/holidays.txt";

    /**
     * @param switchOn what the switch answers for every game
     */
    public static HttpServer start(int port, final boolean switchOn) throws IOException {
        final Set<String> holidays = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get(HOLIDAYS_FILE))) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                holidays.add(line.trim());
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/switch", exchange -> answer(exchange, 200, switchOn ? "on" : "off"));
        server.createContext("/holiday", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            try {
                String date = query.substring(query.indexOf("date=") + 5);
                DayOfWeek day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek();
                if (holidays.contains(date)) {
                    answer(exchange, 200, "2");
                } else if (day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY) {
                    answer(exchange, 200, "1");
                } else {
                    answer(exchange, 200, "0");
                }
            } catch (RuntimeException e) {
                answer(exchange, 400, "bad date: " + query);
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        boolean switchOn = !(args.length > 1 && "off".equals(args[1]));
        start(port, switchOn);
        System.out.println("LocalServer on 127.0.0.1:" + port + ", anti-addiction switch " + (switchOn ? "on" : "off"));
    }
}
