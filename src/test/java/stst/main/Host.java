package stst.main;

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

	/** Writes config.yml (when given) and starts the server, which then runs its first tick. */
	Host(String configYaml) throws Exception {
		dir = Files.createTempDirectory("voteparty").toFile();
		if (configYaml != null) {
			File config = new File(dir, "plugins/VoteParty/config.yml");
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), configYaml.getBytes(StandardCharsets.UTF_8));
		}
		start();
	}

	void start() throws Exception {
		server = new Server(dir, new PrintStream(printed, true, "UTF-8"));
		server.start();
		ticks(1);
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
		printed.reset();
		return text;
	}

	FileConfiguration saved() throws Exception {
		return FileConfiguration.load(new File(dir, "plugins/VoteParty/config.yml"));
	}
}
