package com.galbetra.forum;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the server replacement (stubs/server) once per JVM, in its own process, and points the app
 * at it through the system property forum.server. System properties are shared by every Robolectric
 * sandbox, so later sandboxes find it running. The Qiniu SDK's uploads reach it as the JVM's HTTP
 * proxy.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized String start() {
        // The property is shared by all sandboxes in the JVM; once it is set, every call returns
        // the same URL.
        String url = System.getProperty("forum.server");
        if (url != null) {
            return url;
        }
        try {
            int port;
            // Binding port 0 picks a free port; the socket is closed so the server process can
            // bind it.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            // Data is kept apart per port, so runs do not share server state.
            File data = new File("target/server-data/" + port);
            data.mkdirs();
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // The same Java and classpath, so server.ForumServer is found.
            final Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "server.ForumServer",
                    "" + port, data.getPath(), "stubs/server/seed.json")
                    .redirectErrorStream(true).redirectOutput(new File(data, "stdout.txt")).start();
            // The server process is ended when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            // Up to 200 connect attempts 50 ms apart, about 10 s, until the server accepts.
            for (int i = 0; i < 200; i++) {
                try (Socket ignored = new Socket("localhost", port)) {
                    url = "http://localhost:" + port + "/";
                    System.setProperty("forum.server", url);
                    // fromLog reads server.log from this directory.
                    System.setProperty("forum.server.data", data.getPath());
                    // the Qiniu SDK's plain-HTTP uploads go to the server through the JVM proxy
                    System.setProperty("http.proxyHost", "127.0.0.1");
                    System.setProperty("http.proxyPort", "" + port);
                    return url;
                } catch (IOException notYet) {
                    Thread.sleep(50);
                }
            }
            throw new IllegalStateException("server did not start: see " + data + "/stdout.txt");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last line of the server's log that matches the pattern, group 1 (e.g. an SMS code). */
    public static String fromLog(String regex) throws IOException {
        List<String> lines = Files.readAllLines(new File(System.getProperty("forum.server.data"), "server.log").toPath(),
                StandardCharsets.UTF_8);
        Pattern p = Pattern.compile(regex);
        // Newest line first, so a repeated session or phone gets its latest code.
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = p.matcher(lines.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        // No matching line gives null.
        return null;
    }
}
