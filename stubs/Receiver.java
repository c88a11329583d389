// Stand-in for the TV receiver, a device that is not rebuilt here. It answers the app's HTTP API on
// port 50000 and its mDNS query on the loopback interface only, and prints what the app sends.
// Run from the project root: java stubs/Receiver.java [instance name] [channels file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Receiver {
    static final String SERVICE_TYPE = "_stingray-remote._tcp.local.";
    static final Pattern ENTRY = Pattern.compile(
            "\\{\"channelList\": \"([^\"]*)\", \"channelName\": \"([^\"]*)\", \"channelNumber\": (\\d+)\\}");

    public static void main(String[] args) throws Exception {
        String instance = args.length > 0 ? args[0] : "Living Room";
        String channels = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/channels.json")),
                StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000), 0);
        http.createContext("/", exchange -> handle(exchange, channels));
        http.start();
        System.out.println("receiver '" + instance + "' on 127.0.0.1:50000");
        answerMdns(instance);
    }

    static void handle(HttpExchange exchange, String channels) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply = new byte[0];
        int code = 200;
        if (request.equals("GET /channels")) {
            reply = channels.getBytes(StandardCharsets.UTF_8);
            System.out.println("channels sent");
        } else if (request.equals("PUT /channels/current")) {
            code = 404;
            Matcher list = Pattern.compile("\"channelList\":\"([^\"]*)\"").matcher(body);
            Matcher number = Pattern.compile("\"channelNumber\":(\\d+)").matcher(body);
            if (list.find() && number.find()) {
                for (Matcher m = ENTRY.matcher(channels); m.find(); ) {
                    if (m.group(1).equals(list.group(1)) && m.group(3).equals(number.group(1))) {
                        System.out.println("switch: " + m.group(1) + " " + m.group(3) + " " + m.group(2).trim());
                        code = 200;
                        break;
                    }
                }
            }
            if (code == 404)
                System.out.println("switch refused: " + body);
        } else if (request.equals("POST /keys") && body.startsWith("\"") && body.endsWith("\"")) {
            System.out.println("key: " + body.substring(1, body.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\"));
        } else if (!request.equals("OPTIONS /ping")) {
            code = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    // Answers each PTR query for SERVICE_TYPE with the PTR record to the instance and its SRV record.
    static void answerMdns(String instance) throws IOException {
        InetAddress group = InetAddress.getByName("224.0.0.251");
        NetworkInterface loopback = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
        MulticastSocket socket = new MulticastSocket(5353);
        socket.setNetworkInterface(loopback);
        socket.joinGroup(new InetSocketAddress(group, 5353), loopback);
        byte[] answer = response(instance);
        byte[] data = new byte[4096];
        while (true) {
            DatagramPacket packet = new DatagramPacket(data, data.length);
            socket.receive(packet);
            if (asksForService(data, packet.getLength()))
                socket.send(new DatagramPacket(answer, answer.length, group, 5353));
        }
    }

    // A query (top flag bit clear) whose first question is the service type, read uncompressed.
    static boolean asksForService(byte[] data, int length) {
        if (length < 13 || (data[2] & 0x80) != 0 || (((data[4] & 0xFF) << 8) | (data[5] & 0xFF)) == 0)
            return false;
        StringBuilder name = new StringBuilder();
        int i = 12;
        while (i < length && data[i] > 0 && i + data[i] < length) {
            name.append(new String(data, i + 1, data[i], StandardCharsets.UTF_8)).append('.');
            i += 1 + data[i];
        }
        return name.toString().equalsIgnoreCase(SERVICE_TYPE);
    }

    static byte[] response(String instance) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // id 0, flags: response, authoritative; no questions, two answers
        writeShorts(out, 0, 0x8400, 0, 2, 0, 0);
        writeName(out, SERVICE_TYPE);
        writeShorts(out, 12, 1, 0, 120);
        byte[] label = instance.getBytes(StandardCharsets.UTF_8);
        writeShorts(out, label.length + 3);
        // the instance's own label, then a compression pointer to the service type at offset 12
        int instanceAt = out.size();
        out.write(label.length);
        out.write(label, 0, label.length);
        writeShorts(out, 0xC000 | 12);
        writeShorts(out, 0xC000 | instanceAt, 33, 0x8001, 0, 120);
        byte[] host = "receiver".getBytes(StandardCharsets.UTF_8);
        writeShorts(out, 6 + host.length + 1 + 6 + 1, 0, 0, 50000);
        out.write(host.length);
        out.write(host, 0, host.length);
        writeName(out, "local.");
        return out.toByteArray();
    }

    static void writeShorts(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v >> 8);
            out.write(v);
        }
    }

    static void writeName(ByteArrayOutputStream out, String name) {
        for (String label : name.split("\\.")) {
            byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
    }
}
