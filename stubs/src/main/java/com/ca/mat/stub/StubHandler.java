// A stand-in for the mainframe monitor server, for development and tests on one machine.
// It is not that server: it only stores and serves files of its data folder.
package com.ca.mat.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.w3c.dom.Element;

/**
 * Answers {@code GET|POST /mat/server?cmnd=NAME&user=U&epassw=P&KEY=VALUE...} as the client's
 * ServerConnect sends it, from the data folder: users.properties (user=password), profiles/,
 * schedules/ (one NAME.properties each), datasets/ (DSN.xml with an optional DSN.properties) and
 * listings/ (listing data sets DSN.txt, and CSECT.properties for each listing registered).
 * Requests are handled one at a time (the server's dispatcher thread runs this handler).
 */
class StubHandler implements HttpHandler {

	static final String SERVICE = "/mat/server";
	static final String USERS = "users.properties";
	static final String PROFILES = "profiles";
	static final String SCHEDULES = "schedules";
	static final String DATASETS = "datasets";
	static final String LISTINGS = "listings";
	/** the subfolders of the data folder */
	static final String[] FOLDERS = { PROFILES, SCHEDULES, DATASETS, LISTINGS };

	/** the names that may become file names: no path can leave its folder */
	private static final Pattern NAME = Pattern.compile("[A-Za-z0-9$#@._-]+");
	/** the names of listing data sets: a data set, or a member of one */
	private static final Pattern LISTING = Pattern.compile("[A-Z0-9$#@.]+(\\([A-Z0-9$#@]+\\))?");
	/** a listing line that holds a statement: its number comes first, as compilers number lines */
	private static final Pattern STATEMENT = Pattern.compile("\\s*(\\d{1,8})(\\s|$)");
	/** the parameter names that may be stored: they become XML attribute names */
	private static final Pattern KEY = Pattern.compile("[A-Za-z_][A-Za-z0-9_.-]*");
	/** the parameters that belong to the request, not to what is stored */
	private static final Set<String> REQUEST_KEYS = Set.of("cmnd", "user", "epassw");

	private final Path data;

	/**
	 * A command that cannot be done: errorlevel 8 with a reason code and a message.
	 */
	private static class Failure extends Exception {
		private static final long serialVersionUID = 1L;
		final String reason;

		Failure(String reason, String message) {
			super(message);
			this.reason = reason;
		}
	}

	StubHandler(Path data) {
		this.data = data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
			String method = exchange.getRequestMethod();
			if (!SERVICE.equals(exchange.getRequestURI().getPath())) {
				sendText(exchange, 404, "Not found");
			} else if (!method.equals("GET") && !method.equals("POST")) {
				sendText(exchange, 405, "Method not allowed");
			} else {
				Map<String, String> parms = parseQuery(exchange.getRequestURI().getRawQuery());
				String command = parms.getOrDefault("cmnd", "");
				if (!command.equals("check") && !signedOn(parms)) {
					sendText(exchange, 401, "Unauthorized");
					return;
				}
				Reply reply = new Reply(command);
				try {
					run(command, parms, reply);
				} catch (Failure e) {
					reply.fail(e.reason, e.getMessage());
				} catch (IOException e) {
					reply.fail("TUNS0009", "I/O error: " + e);
				}
				send(exchange, reply);
			}
		} finally {
			exchange.close();
		}
	}

	private void run(String command, Map<String, String> parms, Reply reply) throws Failure, IOException {
		switch (command) {
		case "check":
			check(parms, reply);
			break;
		case "profiles":
			list(PROFILES, "Monitor Definition File", reply);
			break;
		case "defineprofile":
			store(PROFILES, "PROFILE", "Profile", parms, false, reply);
			break;
		case "editprofile":
			store(PROFILES, "PROFILE", "Profile", parms, true, reply);
			break;
		case "schedules":
			list(SCHEDULES, "Schedules", reply);
			break;
		case "defineschedule":
			store(SCHEDULES, "NAME", "Schedule", parms, false, reply);
			break;
		case "editschedule":
			store(SCHEDULES, "NAME", "Schedule", parms, true, reply);
			break;
		case "deleteschedule":
			Path schedule = existing(SCHEDULES, "NAME", "Schedule", parms, ".properties");
			Files.delete(schedule);
			reply.log("Deleted schedule " + parms.get("NAME"));
			break;
		case "history":
			history(reply);
			break;
		case "dataset":
			Path dataset = existing(DATASETS, "DSN", "Data set", parms, ".xml");
			reply.attach(dataset);
			reply.log("Sent data set " + parms.get("DSN"));
			break;
		case "registerlisting":
			listingFile(parms.get("LISTDSN"));
			Path registered = file(LISTINGS, "CSECT", parms, ".properties");
			store(LISTINGS, "CSECT", "Listing", parms, Files.exists(registered), reply);
			break;
		case "listing":
			listing(parms, reply);
			break;
		default:
			throw new Failure("TUNS0001", "Unknown command " + command);
		}
	}

	/**
	 * The one place where a password is decoded: epassw is the Base64 form of its UTF-8 bytes.
	 * 
	 * @return the password, or null when epassw is no Base64
	 */
	static String decodePassword(String epassw) {
		try {
			return new String(Base64.getDecoder().decode(epassw), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * @return whether user and epassw name a user of users.properties and its password
	 */
	private boolean signedOn(Map<String, String> parms) {
		String user = parms.get("user");
		String epassw = parms.get("epassw");
		if (user == null || epassw == null) {
			return false;
		}
		try {
			String password = load(data.resolve(USERS)).getProperty(user);
			return password != null && password.equals(decodePassword(epassw));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Judges user and password when they were given, and tells whether each file and folder the
	 * stand-in relies on is there.
	 */
	private void check(Map<String, String> parms, Reply reply) {
		if (parms.containsKey("user") || parms.containsKey("epassw")) {
			boolean ok = signedOn(parms);
			reply.add("Signon", "errorlevel", ok ? "0" : "8", "msg", ok ? "" : "Invalid user or password");
		}
		int errors = 0;
		for (String name : new String[] { USERS, PROFILES, SCHEDULES, DATASETS }) {
			Path path = data.resolve(name);
			boolean ok = Files.isReadable(path) && (name.equals(USERS) ? Files.isRegularFile(path) : Files.isDirectory(path));
			reply.add("DSN", "name", name, "errorlevel", ok ? "0" : "8", "msg", ok ? "" : name + " is missing or unreadable");
			errors += ok ? 0 : 1;
		}
		reply.log("Checked the data folder: " + errors + " missing or unreadable");
	}

	/**
	 * Lists the stored properties files of a folder as a table, one row each.
	 */
	private void list(String folder, String table, Reply reply) throws IOException {
		Element element = reply.add("Table", "name", table);
		List<Path> files = files(folder, ".properties");
		for (Path file : files) {
			reply.row(element, new TreeMap<>(toMap(load(file))));
		}
		reply.log("Listed " + files.size() + " rows of " + table);
	}

	/**
	 * Defines (edit false) or edits a stored properties file from the parameters of the request.
	 * 
	 * @param nameKey the parameter that names the file
	 * @param what the kind of thing for the messages
	 */
	private void store(String folder, String nameKey, String what, Map<String, String> parms, boolean edit, Reply reply)
			throws Failure, IOException {
		Path file = edit ? existing(folder, nameKey, what, parms, ".properties") : file(folder, nameKey, parms, ".properties");
		if (!edit && Files.exists(file)) {
			throw new Failure("TUNS0003", what + " " + parms.get(nameKey) + " already exists");
		}
		Properties properties = edit ? load(file) : new Properties();
		for (Map.Entry<String, String> parm : parms.entrySet()) {
			if (!REQUEST_KEYS.contains(parm.getKey())) {
				if (!KEY.matcher(parm.getKey()).matches()) {
					throw new Failure("TUNS0002", "Invalid parameter name " + parm.getKey());
				}
				properties.setProperty(parm.getKey(), parm.getValue());
			}
		}
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			properties.store(writer, null);
		}
		reply.log((edit ? "Edited " : "Defined ") + what.toLowerCase() + " " + parms.get(nameKey));
	}

	/**
	 * Lists the monitor data sets: DSN, MONDATE and MONTIME of the file's modification time, SIZE,
	 * and PROFILE and JOBNAME from the properties file beside it.
	 */
	private void history(Reply reply) throws IOException {
		Element table = reply.add("Table", "name", "Monitor History File");
		List<Path> files = files(DATASETS, ".xml");
		for (Path file : files) {
			String dsn = baseName(file, ".xml");
			LocalDateTime time = LocalDateTime.ofInstant(Files.getLastModifiedTime(file).toInstant(), ZoneId.systemDefault());
			Map<String, String> row = new LinkedHashMap<>();
			row.put("DSN", dsn);
			row.put("MONDATE", time.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
			row.put("MONTIME", time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
			row.put("SIZE", String.valueOf(Files.size(file)));
			Path about = file.resolveSibling(dsn + ".properties");
			if (Files.isRegularFile(about)) {
				Properties properties = load(about);
				for (String key : new String[] { "PROFILE", "JOBNAME" }) {
					if (properties.getProperty(key) != null) {
						row.put(key, properties.getProperty(key));
					}
				}
			}
			reply.row(table, row);
		}
		reply.log("Listed " + files.size() + " monitor data sets");
	}

	/**
	 * Sends the listing registered for the csect: a row of its details, and its lines as the table
	 * "Listing Verbs CSECT" (LINENR the statement a line holds, VERB the line).
	 */
	private void listing(Map<String, String> parms, Reply reply) throws Failure, IOException {
		String csect = parms.get("CSECT");
		Path registered = file(LISTINGS, "CSECT", parms, ".properties");
		if (!Files.isRegularFile(registered)) {
			throw new Failure("TUNS0004", "No listing is registered for csect " + csect);
		}
		Properties registration = load(registered);
		Path file = listingFile(registration.getProperty("LISTDSN"));
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		LocalDateTime time = LocalDateTime.ofInstant(Files.getLastModifiedTime(file).toInstant(), ZoneId.systemDefault());
		Map<String, String> details = new LinkedHashMap<>();
		details.put("MODULE", registration.getProperty("MODULE", ""));
		details.put("CSECT", csect);
		details.put("LTYPE", registration.getProperty("LTYPE", ""));
		details.put("DSN", registration.getProperty("LISTDSN"));
		details.put("LDATE", time.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
		details.put("LTIME", time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		details.put("LSIZE", String.valueOf(lines.size()));
		reply.row(reply.add("Table", "name", "Listing DSN Details"), details);
		Element table = reply.add("Table", "name", "Listing Verbs " + csect);
		for (String line : lines) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("LISTID", csect);
			Matcher statement = STATEMENT.matcher(line);
			if (statement.lookingAt()) {
				row.put("LINENR", String.valueOf(Integer.parseInt(statement.group(1))));
			}
			row.put("VERB", line);
			reply.row(table, row);
		}
		reply.log("Sent listing " + registration.getProperty("LISTDSN") + " of csect " + csect);
	}

	/**
	 * @return the file of the listing data set in listings/
	 * @throws Failure when the name is missing, no allowed name, or the file does not exist
	 */
	private Path listingFile(String listing) throws Failure {
		if (listing == null || !LISTING.matcher(listing).matches()) {
			throw new Failure("TUNS0002", "Invalid listing data set " + listing);
		}
		Path file = data.resolve(LISTINGS).resolve(listing + ".txt");
		if (!Files.isRegularFile(file)) {
			throw new Failure("TUNS0004", "Listing data set " + listing + " not found");
		}
		return file;
	}

	/**
	 * @return the file in the folder named by the parameter nameKey plus the suffix
	 * @throws Failure when the parameter is missing or no allowed name
	 */
	private Path file(String folder, String nameKey, Map<String, String> parms, String suffix) throws Failure {
		String name = parms.get(nameKey);
		if (name == null || name.isEmpty()) {
			throw new Failure("TUNS0006", "Missing parameter " + nameKey);
		}
		if (!NAME.matcher(name).matches()) {
			throw new Failure("TUNS0002", "Invalid name " + name);
		}
		return data.resolve(folder).resolve(name + suffix);
	}

	/**
	 * @return the file as {@link #file} finds it
	 * @throws Failure also when it does not exist
	 */
	private Path existing(String folder, String nameKey, String what, Map<String, String> parms, String suffix) throws Failure {
		Path file = file(folder, nameKey, parms, suffix);
		if (!Files.isRegularFile(file)) {
			throw new Failure("TUNS0004", what + " " + parms.get(nameKey) + " not found");
		}
		return file;
	}

	/**
	 * @return the files of the folder with that suffix and an allowed name, sorted
	 */
	private List<Path> files(String folder, String suffix) throws IOException {
		try (Stream<Path> stream = Files.list(data.resolve(folder))) {
			return stream.filter(file -> Files.isRegularFile(file) && file.getFileName().toString().endsWith(suffix)
					&& NAME.matcher(baseName(file, suffix)).matches()).sorted().toList();
		}
	}

	private static String baseName(Path file, String suffix) {
		String name = file.getFileName().toString();
		return name.substring(0, name.length() - suffix.length());
	}

	private static Properties load(Path file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		return properties;
	}

	private static Map<String, String> toMap(Properties properties) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String key : properties.stringPropertyNames()) {
			map.put(key, properties.getProperty(key));
		}
		return map;
	}

	/**
	 * @return the parameters of the query, decoded as form data in UTF-8; of a repeated name the
	 *         first value
	 */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> parms = new LinkedHashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (!pair.isEmpty()) {
					int ix = pair.indexOf('=');
					String name = URLDecoder.decode(ix < 0 ? pair : pair.substring(0, ix), StandardCharsets.UTF_8);
					String value = ix < 0 ? "" : URLDecoder.decode(pair.substring(ix + 1), StandardCharsets.UTF_8);
					parms.putIfAbsent(name, value);
				}
			}
		}
		return parms;
	}

	/**
	 * Sends the reply document as text/xml, or, when it has an attachment, a multipart/mixed body
	 * of the document and the file (as ServerConnect.getMulti reads it with commons-fileupload's
	 * MultipartStream: CRLF before every boundary, CRLF after each part's headers).
	 */
	private static void send(HttpExchange exchange, Reply reply) throws IOException {
		byte[] document = reply.toBytes();
		Path file = reply.getAttachment();
		if (file == null) {
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, document.length);
			exchange.getResponseBody().write(document);
			return;
		}
		String boundary = "MATStub" + UUID.randomUUID().toString().replace("-", "");
		byte[] head = ("--" + boundary + "\r\nContent-Type: text/xml; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
		byte[] middle = ("\r\n--" + boundary + "\r\nContent-Type: text/xml\r\nContent-Disposition: attachment; filename=\""
				+ file.getFileName() + "\"\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "multipart/mixed; boundary=" + boundary);
		exchange.sendResponseHeaders(200, head.length + document.length + middle.length + Files.size(file) + tail.length);
		OutputStream body = exchange.getResponseBody();
		body.write(head);
		body.write(document);
		body.write(middle);
		Files.copy(file, body);
		body.write(tail);
	}

	/**
	 * Sends a status with a tiny text body and no other header.
	 */
	private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}
}
