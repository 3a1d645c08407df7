package stst.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The plugin as the stand-in server loads it, in a new folder: console lines, ticks, and what the
 * server printed since the last look.
 */
class Host {
	final File dir;
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	Server server;
	VoteParty plugin;

	/** Writes config.yml (lines of YAML, when given) and starts the server, which runs its first tick. */
	Host(String... configYaml) throws Exception {
		// A fresh folder per Host, so one test's config.yml never reaches another.
		dir = Files.createTempDirectory("voteparty").toFile();
		// With no lines no config.yml exists, and the plugin starts without one.
		if (configYaml.length > 0) write(configYaml);
		start();
	}

	void start() throws Exception {
		server = new Server(dir, new PrintStream(printed, true, "UTF-8"));
		plugin = (VoteParty) server.start();
		// The first tick runs whatever onEnable scheduled with a delay of 0 or 1.
		ticks(1);
	}

	void write(String... configYaml) throws Exception {
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), String.join("\n", configYaml).getBytes(StandardCharsets.UTF_8));
	}

	Host run(String... lines) {
		for (String line : lines) server.console(line);
		return this;
	}

	Host ticks(int n) {
		for (int i = 0; i < n; i++) server.tick();
		return this;
	}

	/** What the server printed since the last call. */
	String printed() {
		String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		// Cleared after each read, so the next call sees only newer output.
		printed.reset();
		return text;
	}

	/** Each of these lines was printed since the last look, in this order. */
	Host expect(String... lines) {
		String text = printed();
		int at = 0;
		for (String line : lines) {
			// Searching on from the last match keeps the order; the "\n" makes each expected text
			// end a printed line, though it may start mid-line.
			at = text.indexOf(line + "\n", at);
			assertTrue(at >= 0, "no \"" + line + "\" in order in:\n" + text);
			at += line.length() + 1;
		}
		return this;
	}

	File configFile() {
		return new File(dir, "plugins/VoteParty/config.yml");
	}

	FileConfiguration saved() throws Exception {
		return FileConfiguration.load(configFile());
	}
}
