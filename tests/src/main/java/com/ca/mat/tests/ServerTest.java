/*
 * Exercises the plug-in's server handling through its dialog, proxy and connection classes,
 * against a stub server process that StubServer starts for each test. Dialog tests open
 * AddServerDialog without blocking and drive it through UI.answer, which returns the text of any
 * message box that the OK press opens. Logon and command tests post work to the UI thread with
 * UI.run and then call UI.waitForJobs before asserting, because RecordingCallback only sees the
 * reply once the server jobs end and their follow-up steps have run on the UI thread. The
 * multipart and HTTPS tests call ServerConnect directly on the test thread.
 */
package com.ca.mat.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ca.mat.MATException;
import com.ca.mat.connect.MATSecurityException;
import com.ca.mat.connect.MATServer;
import com.ca.mat.connect.MATServerList;
import com.ca.mat.connect.ServerConnect;
import com.ca.mat.connect.ServerProxy;
import com.ca.mat.connect.ValidateCredentials;
import com.ca.mat.dialogs.AddServerDialog;
import com.ca.mat.managers.Singletons;
import com.ca.mat.xml.XMLDocument;
import com.ca.mat.xml.XMLRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Servers: add, update, log on, 401, multipart replies and HTTPS, against the server stand-in
 * (jobs 7-10).
 */
public class ServerTest {

	private static ServerProxy proxy() {
		return Singletons.getServerProxy(UI.display());
	}

	/**
	 * Builds the dialog on the UI thread, to add a server when given null or to edit the server
	 * given.
	 */
	private static AddServerDialog openDialog(MATServer server) {
		return UI.sync(() -> {
			AddServerDialog dialog = new AddServerDialog(UI.shell());
			// Without this, open would block the UI thread until the dialog closed, and the test
			// could never type into it.
			dialog.setBlockOnOpen(false);
			dialog.create();
			if (server != null) {
				dialog.setServer(server);
			}
			dialog.open();
			// Marking the dialog's own shell keeps UI.answer from pressing its OK button, so
			// answer only acts on the message boxes it opens.
			dialog.getShell().setData("answered", Boolean.TRUE);
			return dialog;
		});
	}

	/**
	 * Types name, host and port, presses OK and answers the message, if one opens.
	 */
	private static String enter(AddServerDialog dialog, String name, String host, String port) throws Exception {
		return UI.answer(() -> {
			Shell shell = dialog.getShell();
			// The fields are taken by position among the first Text's siblings: name at 1, host at
			// 3 and port at 5, each preceded by its label. Reordering the dialog's controls breaks
			// this.
			Control[] fields = UI.find(shell, Text.class, null).getParent().getChildren();
			((Text) fields[1]).setText(name);
			((Text) fields[3]).setText(host);
			((Text) fields[5]).setText(port);
			// Sending Selection runs the OK listeners as a click would.
			UI.find(shell, Button.class, "OK").notifyListeners(SWT.Selection, new Event());
		}, "OK");
	}

	@Test
	public void addServerRefusesBadInputAndTheListSurvives() throws Exception {
		AddServerDialog dialog = openDialog(null);
		// The first two entries return the message text. The last returns null because no message
		// opened and the dialog accepted the input.
		assertTrue(enter(dialog, "prod", "", "8080").contains("Please enter host"));
		assertTrue(enter(dialog, "prod", "mvs1", "70000").contains("not greater than 65535"));
		assertNull(enter(dialog, "prod", "mvs1", "8080"));
		MATServerList list = Singletons.getServerList(UI.display());
		MATServer added = list.getServers().stream().filter(s -> s.getName().equals("prod")).findFirst().get();
		assertEquals(8080, added.getPort());
		// The server list is saved and then rebuilt from storage. The server is matched by id, so
		// the check proves the same entry survived.
		UI.run(list::saveAll);
		MATServerList reread = UI.sync(() -> new MATServerList(UI.display()));
		assertTrue(reread.getServers().stream().anyMatch(s -> s.getId().equals(added.getId()) && s.getHostname().equals("mvs1")));
	}

	@Test
	public void updateServerRenamesOrMovesIt() throws Exception {
		try (StubServer stub = new StubServer()) {
			MATServer server = stub.server("HTTP", null);
			// The first edit keeps port 1, and the test expects the status to stay unknown. The
			// second edit moves the server to the stub's port, which starts a status check in a
			// job.
			server.setPort(1);
			assertNull(enter(openDialog(server), "renamed", "127.0.0.1", "1"));
			assertEquals("renamed", server.getName());
			assertEquals(MATServer.STATUS_UNKNOWN, server.getStatusLevel());
			assertNull(enter(openDialog(server), "renamed", "127.0.0.1", String.valueOf(stub.port)));
			// The status text is only set once that job and its UI step have run.
			UI.waitForJobs();
			assertEquals(stub.port, server.getPort());
			assertEquals("Running", server.getStatusText());
		}
	}

	@Test
	public void logonChecksThePasswordAndCancelStopsIt() throws Exception {
		try (StubServer stub = new StubServer()) {
			MATServer good = stub.server("HTTP", "demo");
			RecordingCallback callback = new RecordingCallback();
			// The logon runs on the UI thread. The callback and the status text are only filled
			// after waitForJobs.
			UI.run(() -> proxy().logon(good, true, callback));
			UI.waitForJobs();
			assertTrue(callback.replied);
			assertTrue(proxy().isConnected(good));
			assertEquals("Connected as DEMO", good.getStatusText());

			MATServer bad = stub.server("HTTP", "wrong");
			RecordingCallback refused = new RecordingCallback();
			UI.run(() -> proxy().logon(bad, true, refused));
			UI.waitForJobs();
			assertNotNull(refused.failure);
			assertFalse(proxy().isConnected(bad));
			// For the wrong password, the test expects status level 8 from the proxy and the same
			// level from ValidateCredentials. The test also expects a later run(false) to return 0
			// and clear the error message.
			assertEquals(8, bad.getStatusLevel());
			ValidateCredentials check = new ValidateCredentials(stub.server("HTTP", "wrong"));
			assertEquals(8, check.run(true));
			assertEquals(1, check.getErrorCount());
			assertEquals("a clean check after a failed one", 0, check.run(false));
			assertNull(check.getErrorMessage());

			MATServer unknown = stub.server("HTTP", null);
			RecordingCallback cancelled = new RecordingCallback();
			// With no password the logon opens a prompt. Answering Cancel must call cancel on the
			// callback, and the non-null result shows that a prompt did open.
			assertNotNull(UI.answer(() -> proxy().logon(unknown, true, cancelled), "Cancel"));
			UI.waitForJobs();
			assertTrue(cancelled.cancelled);
			assertFalse(proxy().isConnected(unknown));
			// Disconnects so the proxy holds no connection after this test.
			UI.run(() -> proxy().disconnect(good));
		}
	}

	@Test
	public void unauthorizedReplyLogsTheServerOff() throws Exception {
		try (StubServer stub = new StubServer()) {
			MATServer server = stub.server("HTTP", "demo");
			UI.run(() -> proxy().logon(server, true, new RecordingCallback()));
			UI.waitForJobs();
			assertTrue(proxy().isConnected(server));
			// Changing the password after logon makes the next command fail as unauthorized. The
			// proxy must then report a MATSecurityException through abort, log the server off and
			// clear its stored password.
			server.setEPassword(MATServer.encodePassword("changed"));
			RecordingCallback callback = new RecordingCallback();
			UI.run(() -> proxy().sendCommand("profiles", new HashMap<String, Object>(), true, callback));
			UI.waitForJobs();
			assertTrue(callback.failure instanceof MATSecurityException);
			assertFalse(proxy().isConnected(server));
			assertEquals(null, server.getEPassword());
			String log = LifeCycleTest.log();
			assertTrue(log.contains("while running the request cmnd=profiles&user=DEMO&epassw=*"));
			// The pattern matches any epassw= followed by a character other than *, so the check
			// fails if any logged request shows a password.
			assertFalse("the log shows no password", log.matches("(?s).*epassw=[^*].*"));
		}
	}

	/**
	 * Asks for a data set and checks that it arrives whole as an attachment that is closed.
	 */
	private static void assertDataSetArrives(StubServer stub, MATServer server) throws Exception {
		// The file is put in the stub's data folder, from which the dataset command is expected to
		// serve it.
		Files.write(stub.data.resolve("datasets/EX1.xml"), "<Analysis/>".getBytes());
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("DSN", "EX1");
		XMLRequest reply = new ServerConnect(server, ServerProxy.SERVICE).connect("dataset", parms, true);
		assertEquals("dataset", reply.getCommand().getAttribute("name"));
		Path attached = Paths.get(reply.getAttachedPaths().get(0));
		assertEquals("<Analysis/>", new String(Files.readAllBytes(attached)).trim());
		// Each open descriptor of this process is resolved to its file. A match with the
		// attachment would mean the reply left it open.
		try (DirectoryStream<Path> open = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : open) {
				assertFalse("the attachment is closed", attached.toFile().getCanonicalFile().equals(fd.toFile().getCanonicalFile()));
			}
		}
	}

	@Test
	public void multipartReplyBringsTheDataSetAsAnAttachment() throws Exception {
		// Port 0 lets the system choose a free port, which is read back at 232.
		HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		cut.createContext("/", exchange -> {
			// The body stops inside the second part and has no closing boundary, so the attachment
			// is cut short.
			byte[] body = ("--B\r\nContent-Type: text/xml\r\n\r\n<Response><Command name=\"dataset\"/></Response>\r\n--B\r\n"
					+ "Content-Type: text/xml\r\n\r\n<Anal").getBytes();
			exchange.getResponseHeaders().set("Content-Type", "multipart/mixed; boundary=B");
			// The declared length matches the short body, so the HTTP exchange itself completes
			// and only the multipart content is incomplete.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		cut.start();
		try (StubServer stub = new StubServer()) {
			MATServer server = stub.server("HTTP", "demo");
			assertDataSetArrives(stub, server);
			server.setPort(cut.getAddress().getPort());
			assertThrows("a reply cut off in its attachment", MATException.class,
					() -> new ServerConnect(server, ServerProxy.SERVICE).connect("dataset", new HashMap<String, Object>(), true));
		} finally {
			// Stops the local server even when an assertion fails.
			cut.stop(0);
		}
	}

	@Test
	public void httpsTrustsOnlyCertificatesOfTheRuntimeCacerts() throws Exception {
		Path dir = Files.createTempDirectory("mattls");
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", dir.resolve("stub.p12").toString(), "-storepass", "secret1");
		run(keytool, "-exportcert", "-alias", "stub", "-keystore", dir.resolve("stub.p12").toString(), "-storepass", "secret1",
				"-file", dir.resolve("stub.cer").toString());
		Path security = Files.createDirectories(dir.resolve("home/lib/security"));
		Files.copy(Paths.get(System.getProperty("java.home"), "lib/security/cacerts"), security.resolve("cacerts"),
				StandardCopyOption.REPLACE_EXISTING);
		run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", dir.resolve("stub.cer").toString(),
				"-keystore", security.resolve("cacerts").toString(), "-storepass", "changeit");
		try (StubServer stub = new StubServer("--https", dir.resolve("stub.p12").toString(), "--storepass", "secret1")) {
			MATServer server = stub.server("HTTPS", "demo");
			// Against the real runtime home the certificate is not trusted, and validation is
			// expected to return -1.
			assertEquals(-1, new ValidateCredentials(server).run(true));
			String javaHome = System.getProperty("java.home");
			// Points java.home at the copied home so that the client reads the copied cacerts. The
			// finally block restores it so later tests use the real trust store.
			System.setProperty("java.home", dir.resolve("home").toString());
			try {
				ValidateCredentials validate = new ValidateCredentials(server);
				assertEquals(validate.getErrorMessage(), 0, validate.run(true));
				ServerConnect connection = new ServerConnect(server, ServerProxy.SERVICE);
				// Passing a document makes connect send a POST.
				assertEquals("a POST with a document", 0, connection.connect("check", new HashMap<String, Object>(), true, new XMLDocument()).getErrorLevel());
				assertDataSetArrives(stub, server);
				server.setEPassword(MATServer.encodePassword("changed"));
				assertThrows(MATSecurityException.class, () -> connection.connect("profiles", new HashMap<String, Object>(), true, new XMLDocument()));
			} finally {
				System.setProperty("java.home", javaHome);
			}
		}
	}

	private static void run(String... command) throws Exception {
		// inheritIO shows keytool's output. Any nonzero exit code fails the test.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}
}
