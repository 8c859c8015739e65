// A stand-in for the mainframe monitor server, for development and tests on one machine.
// It is not that server: it only stores and serves files of its data folder.
package com.ca.mat.stub;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the server stand-in on 127.0.0.1:
 * {@code java -jar mat-server-stub.jar --port N --data DIR [--https KEYSTORE.p12 --storepass PASSWORD]}.
 * It answers on {@link StubHandler#SERVICE} until the process ends (SIGTERM stops it).
 */
public class MATServerStub {

	public static void main(String[] args) throws Exception {
		String port = null;
		String data = null;
		String keystore = null;
		String storepass = null;
		for (int i = 0; i < args.length; i += 2) {
			String value = i + 1 < args.length ? args[i + 1] : null;
			switch (args[i]) {
			case "--port":
				port = value;
				break;
			case "--data":
				data = value;
				break;
			case "--https":
				keystore = value;
				break;
			case "--storepass":
				storepass = value;
				break;
			default:
				usage();
			}
		}
		if (port == null || data == null || (keystore == null) != (storepass == null) || !port.matches("\\d{1,5}")) {
			usage();
		}

		Path folder = Paths.get(data);
		for (String name : StubHandler.FOLDERS) {
			Files.createDirectories(folder.resolve(name));
		}

		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port));
		HttpServer server;
		if (keystore == null) {
			server = HttpServer.create(address, 0);
		} else {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Paths.get(keystore), storepass.toCharArray())));
			server = https;
		}
		server.createContext("/", new StubHandler(folder));
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
		System.out.println("Monitor server stand-in listening on " + (keystore == null ? "http" : "https") + "://127.0.0.1:"
				+ server.getAddress().getPort() + StubHandler.SERVICE + ", data " + data);
	}

	/**
	 * @return a TLS context whose key and certificate come from the PKCS12 keystore
	 */
	private static SSLContext sslContext(Path keystore, char[] password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream stream = Files.newInputStream(keystore)) {
			store.load(stream, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void usage() {
		System.err.println("usage: java -jar mat-server-stub.jar --port N --data DIR [--https KEYSTORE.p12 --storepass PASSWORD]");
		System.exit(2);
	}
}
