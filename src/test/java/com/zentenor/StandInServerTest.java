package com.zentenor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in from target/classes, loaded as the server loads a
 * jar from plugins/, and types lines at its console.
 */
abstract class StandInServerTest {
    @TempDir
    Path plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    ZenteNorPlugin plugin;

    /** Writes the bundled config.yml with each pair of (old, new) text replaced, if any, then starts; returns the log. */
    String start(String... replacements) throws Exception {
        // The log keeps growing across restarts, so only the part printed from here on is
        // returned.
        int from = output.size();
        // Without replacements nothing is written, so a restart keeps the config the previous run
        // left.
        if (replacements.length > 0) {
            String config = Files.readString(Path.of("src/main/resources/config.yml"));
            // Replacements come in pairs, and an odd count throws.
            for (int i = 0; i < replacements.length; i += 2) {
                config = config.replace(replacements[i], replacements[i + 1]);
            }
            Files.createDirectories(plugins.resolve("ZenteNor"));
            Files.writeString(plugins.resolve("ZenteNor/config.yml"), config);
        }
        server = new Server(plugins.toFile(), new PrintStream(output, true));
        // target/classes must hold the built plug-in and its plugin.yml.
        plugin = (ZenteNorPlugin) server.loadPlugin(new File("target/classes"));
        return output.toString().substring(from);
    }

    /** Stops the server and starts a new one on the same plugins/ folder. */
    String restart() throws Exception {
        server.stop();
        return start();
    }

    /** Types the lines and returns what the console printed for them. */
    String type(String... lines) {
        int from = output.size();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output.toString().substring(from);
    }

    String config() throws IOException {
        return Files.readString(plugins.resolve("ZenteNor/config.yml"));
    }
}
