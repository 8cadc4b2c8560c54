package jalbetro.block_limits;

import java.io.BufferedReader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in server (stubs/standin/Server) in a JVM of its own, on a game folder of its own. */
final class StandinServer {

    /** Starts on config, writes newConfig (if any) once the server is up, feeds the commands; returns what it printed. */
    static List<String> runAndRewrite(final String config, final String newConfig, final String... commands) throws Exception {
        Path gameDir = Files.createTempDirectory("block_limits");
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("block_limits-common.toml");
        Files.writeString(file, config);
        // Same java binary and class path, so the child sees the stubs and the mod.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Server", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = process.inputReader();
        // Waits for Done so the first config is loaded before newConfig replaces it.
        for (String line = out.readLine(); line != null && !line.equals("Done"); line = out.readLine()) { }
        if (newConfig != null) Files.writeString(file, newConfig);
        // Closing stdin ends the commands, letting the server finish so lines() reaches the end of
        // output.
        try (Writer in = process.outputWriter()) {
            in.write(String.join("\n", commands) + "\n");
        }
        List<String> lines = out.lines().toList();
        process.waitFor(30, TimeUnit.SECONDS);
        return lines;
    }

    static List<String> run(final String config, final String... commands) throws Exception {
        return runAndRewrite(config, null, commands);
    }
}
