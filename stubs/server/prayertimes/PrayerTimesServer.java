/*
 * Stand-in for the prayer-times web API that RestInterface calls (it can't be had here): a small
 * HTTP server on this machine. It serves the countries, cities and districts of
 * stubs/server/locations.txt and computes 30 days of times from today for a district with the
 * adhan library. Start: see README.md.
 */
package prayertimes;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PrayerTimesServer {

    private static final String DATA_FILE = "stubs/server/locations.txt";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Prayer-times stand-in server on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ulkeler", exchange -> reply(exchange, children(rows, "country", null, "Ulke")));
        server.createContext("/sehirler", exchange -> reply(exchange, children(rows, "city", query(exchange, "ulke"), "Sehir")));
        server.createContext("/ilceler", exchange -> reply(exchange, children(rows, "district", query(exchange, "sehir"), "Ilce")));
        server.createContext("/vakitler", exchange -> reply(exchange, times(rows, query(exchange, "ilce"))));
        server.start();
        return server;
    }

    /** The rows of one kind under a parent (any parent when null), in the JSON names of the api models. */
    private static List<Map<String, String>> children(List<String[]> rows, String kind, String parentId, String prefix) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind) && (parentId == null || row[2].equals(parentId))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put(prefix + "ID", row[1]);
                item.put(prefix + "Adi", row[3]);
                item.put(prefix + "AdiEn", row[4]);
                list.add(item);
            }
        }
        return list;
    }

    /** Thirty days from today for a district; an unknown district has none. */
    private static List<Map<String, String>> times(List<String[]> rows, String districtId) {
        List<Map<String, String>> days = new ArrayList<>();
        for (String[] row : rows) {
            if (!row[0].equals("district") || !row[1].equals(districtId)) {
                continue;
            }
            Coordinates coordinates = new Coordinates(Double.parseDouble(row[5]), Double.parseDouble(row[6]));
            SimpleDateFormat time = new SimpleDateFormat("HH:mm");
            time.setTimeZone(TimeZone.getTimeZone(row[7]));
            LocalDate today = LocalDate.now();
            for (int i = 0; i < 30; i++) {
                LocalDate date = today.plusDays(i);
                PrayerTimes times = new PrayerTimes(coordinates,
                        new DateComponents(date.getYear(), date.getMonthValue(), date.getDayOfMonth()),
                        CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
                Map<String, String> day = new LinkedHashMap<>();
                day.put("MiladiTarihKisa", String.format("%02d.%02d.%04d", date.getDayOfMonth(), date.getMonthValue(), date.getYear()));
                day.put("Imsak", time.format(times.fajr));
                day.put("Gunes", time.format(times.sunrise));
                day.put("Ogle", time.format(times.dhuhr));
                day.put("Ikindi", time.format(times.asr));
                day.put("Aksam", time.format(times.maghrib));
                day.put("Yatsi", time.format(times.isha));
                day.put("GunesDogus", time.format(times.sunrise));
                day.put("GunesBatis", time.format(times.maghrib));
                days.add(day);
            }
        }
        return days;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
