package cn.galladex.deep.seek;

import host.AiServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Runs the console host in a folder of its own, with the stand-in AI server on a free loopback port.
 */
final class Console {

    static final String KEY = "sk-test";

    private static int port;

    private Console() {
    }

    /**
     * Writes the bundled config.yml into the folder, pointed at the stand-in AI server.
     */
    static Path config(Path dir) throws IOException {
        synchronized (Console.class) {
            if (port == 0) {
                port = AiServer.start(0, KEY).getAddress().getPort();
            }
        }
        Path config = dir.resolve("plugins/DeepSeek/config.yml");
        Files.createDirectories(config.getParent());
        try (InputStream in = Console.class.getResourceAsStream("/config.yml")) {
            Files.writeString(config, new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("apiKey: ''", "apiKey: '" + KEY + "'")
                    .replace("https://api.deepseek.com/", "http://127.0.0.1:" + port + "/"));
        }
        return config;
    }

    /**
     * Enables the plug-in in this process, with its data folder in the folder.
     */
    static void enable(Path dir) throws IOException {
        try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
            Bukkit.getPluginManager().enablePlugin(new DeepSeek(), PluginDescriptionFile.of(in), dir.resolve("plugins").toFile());
        }
    }

    /**
     * Replaces text in a file of the data folder.
     */
    static void edit(Path dir, String file, String from, String to) throws IOException {
        Path path = dir.resolve("plugins/DeepSeek/" + file);
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    /**
     * Runs the host with those lines of input and stand-in plug-ins; the output of the whole run.
     */
    static String run(Path dir, String input, String... plugins) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.ConsoleHost"));
        command.addAll(List.of(plugins));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream out = process.getOutputStream()) {
            out.write(input.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        return output;
    }

    /**
     * The line of the example AI's answer, as the stand-in AI server makes it.
     */
    static String reply(String to, String player, int messages, String said) {
        return (to == null ? "" : "[to " + to + "] ") + "[Alice] " + player + " > [deepseek-chat] system: You are Alice, "
                + "a friendly guide of this Minecraft server. | messages: " + messages + " | you said: " + said + "\n";
    }

    /**
     * How often text stands in the output.
     */
    static int count(String output, String text) {
        return output.split(Pattern.quote(text), -1).length - 1;
    }
}
