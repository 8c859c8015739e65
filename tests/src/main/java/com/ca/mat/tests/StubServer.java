/*
 * Starts a stub server as a child process of the same Java runtime: the jar comes from the system
 * property com.ca.mat.tests.stub, the port is 0, and a fresh temporary data folder holds a user
 * file. The constructor blocks until the first output line, takes the chosen port from it, and
 * then echoes the rest on a daemon thread. server builds MATServer objects on the UI thread that
 * point at that port, and logon also connects one through the proxy. close ends the process and
 * deletes the data folder.
 */
package com.ca.mat.tests;

import com.ca.mat.connect.MATServer;
import com.ca.mat.managers.Singletons;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The server stand-in (stubs/), started for a test on a free port of 127.0.0.1 with a data folder of
 * its own that knows the user DEMO, password demo.
 */
public class StubServer implements AutoCloseable {

	public final Path data;
	public final int port;
	private final Process process;

	public StubServer(String... options) throws Exception {
		data = Files.createTempDirectory("matstub");
		Files.write(data.resolve("users.properties"), "DEMO=demo\n".getBytes());
		List<String> command = new ArrayList<String>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-jar", System.getProperty("com.ca.mat.tests.stub"), "--port", "0", "--data", data.toString()));
		command.addAll(Arrays.asList(options));
		// Error output is merged, so a startup error can be the first line and shows up in the
		// exception.
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = reader.readLine();
		// String.valueOf turns a null line (output ended) into a string that fails the match
		// instead of throwing. For a line containing ":41234/mat/server", port becomes 41234.
		Matcher matcher = Pattern.compile(":(\\d+)/mat/server").matcher(String.valueOf(line));
		if (!matcher.find()) {
			throw new IllegalStateException("The stand-in did not start: " + line);
		}
		port = Integer.parseInt(matcher.group(1));
		// Reading the remaining output keeps the child from stalling on a full pipe.
		Thread drain = new Thread(() -> reader.lines().forEach(System.out::println));
		drain.setDaemon(true);
		drain.start();
	}

	/**
	 * @return a server for the stand-in, with user DEMO and the password given
	 */
	public MATServer server(String protocol, String password) {
		// Each server gets a random id, so servers made in one test are distinct entries.
		MATServer server = UI.sync(() -> new MATServer("stub", "127.0.0.1", String.valueOf(port), UUID.randomUUID().toString(), UI.display()));
		server.setProtocol(protocol);
		server.setUser("DEMO");
		server.setEPassword(password == null ? null : MATServer.encodePassword(password));
		return server;
	}

	/**
	 * @return a server for the stand-in, logged on as DEMO and connected
	 */
	public MATServer logon() throws InterruptedException {
		MATServer server = server("HTTP", "demo");
		// Passes no callback, so success is judged only by isConnected after the jobs end.
		UI.run(() -> Singletons.getServerProxy(UI.display()).logon(server, true, null));
		UI.waitForJobs();
		if (!Singletons.getServerProxy(UI.display()).isConnected(server)) {
			throw new IllegalStateException("The logon to the stand-in failed");
		}
		return server;
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		process.waitFor();
		try (Stream<Path> files = Files.walk(data)) {
			// Reverse order deletes the files in a folder before the folder itself.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}
}
