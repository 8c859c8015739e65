package com.ca.mat.host;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import aQute.bnd.header.Attrs;
import aQute.bnd.header.Parameters;
import aQute.bnd.osgi.Analyzer;
import aQute.bnd.osgi.Jar;

/**
 * Build tool: turns a folder of Eclipse bundles from Maven Central into a workbench that Equinox
 * starts, and runs the workbench tests in it.
 * <ul>
 * <li>{@code assemble PLUGINS CONFIGURATION [JAR...]}: gives the jars without OSGi headers (Batik,
 * XML Graphics, SAC, Lucene) bundle headers, makes the imports of commons-jxpath optional, and writes
 * CONFIGURATION/config.ini installing every jar of PLUGINS and the extra jars.</li>
 * <li>{@code test CONFIGURATION WORKSPACE RESULT [-Dname=value...]}: starts the workbench on a new
 * WORKSPACE, whose
 * test fragment writes RESULT, and fails unless RESULT says that no test failed.</li>
 * </ul>
 */
public class EclipseHost {

	public static void main(String[] args) throws Exception {
		if ("assemble".equals(args[0])) {
			assemble(Paths.get(args[1]), Paths.get(args[2]), Arrays.asList(args).subList(3, args.length));
		} else if ("test".equals(args[0])) {
			if (test(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Arrays.asList(args).subList(4, args.length)) != 0) {
				throw new IllegalStateException("The workbench tests failed");
			}
		} else {
			throw new IllegalArgumentException("assemble or test, not " + args[0]);
		}
	}

	private static void assemble(Path plugins, Path configuration, List<String> extra) throws Exception {
		List<Path> bundles;
		try (Stream<Path> files = Files.list(plugins)) {
			bundles = files.filter(f -> f.toString().endsWith(".jar")).sorted().collect(Collectors.toList());
		}
		for (Path bundle : bundles) {
			String name = bundle.getFileName().toString();
			if (!hasHeaders(bundle)) {
				wrap(bundle);
			} else if (name.startsWith("commons-jxpath")) {
				makeImportsOptional(bundle);
			}
		}
		for (String jar : extra) {
			bundles.add(Paths.get(jar));
		}
		StringBuilder list = new StringBuilder();
		for (Path bundle : bundles) {
			String name = bundle.getFileName().toString();
			if (name.startsWith("org.eclipse.osgi-")) {
				continue;
			}
			list.append(list.length() == 0 ? "" : ",").append("reference\\:file\\:")
					.append(bundle.toAbsolutePath().toString().replace(":", "\\:")).append(startLevel(name));
		}
		Files.createDirectories(configuration);
		try (Writer writer = new FileWriter(configuration.resolve("config.ini").toFile())) {
			writer.write("osgi.bundles=" + list + "\n");
			writer.write("osgi.bundles.defaultStartLevel=4\n");
			writer.write("eclipse.application=org.eclipse.ui.ide.workbench\n");
			// plugin.xml changes with each build: the extension registry is read anew at each start
			writer.write("eclipse.noRegistryCache=true\n");
			writer.write("osgi.framework=" + plugins.resolve(osgiJar(plugins)).toUri() + "\n");
		}
	}

	private static String startLevel(String name) {
		if (name.startsWith("org.eclipse.equinox.common-") || name.startsWith("org.apache.felix.scr-")
				|| name.startsWith("org.eclipse.equinox.event-")) {
			return "@2:start";
		}
		if (name.startsWith("org.eclipse.core.runtime-") || name.startsWith("com.ca.mat.plugin-")) {
			return "@start";
		}
		return "";
	}

	private static String osgiJar(Path plugins) throws IOException {
		try (Stream<Path> files = Files.list(plugins)) {
			return files.map(f -> f.getFileName().toString()).filter(n -> n.startsWith("org.eclipse.osgi-"))
					.findFirst().orElseThrow(() -> new IOException("org.eclipse.osgi is missing"));
		}
	}

	private static boolean hasHeaders(Path bundle) throws IOException {
		try (JarFile jar = new JarFile(bundle.toFile())) {
			Manifest manifest = jar.getManifest();
			return manifest != null && manifest.getMainAttributes().getValue("Bundle-SymbolicName") != null;
		}
	}

	/**
	 * Adds bundle headers: every package exported at the jar's version, every import optional. The
	 * SAC API of xml-apis-ext becomes org.w3c.css.sac 1.3.0, as the CSS engine asks for it.
	 */
	private static void wrap(Path bundle) throws Exception {
		String name = bundle.getFileName().toString().replaceFirst("\\.jar$", "");
		String version = name.replaceFirst(".*-(\\d[^-]*)$", "$1");
		String artifact = name.substring(0, name.length() - version.length() - 1);
		String symbolicName;
		if (artifact.equals("xml-apis-ext")) {
			symbolicName = "org.w3c.css.sac";
			version = "1.3.0";
		} else if (artifact.startsWith("batik-")) {
			symbolicName = "org.apache.batik." + artifact.substring(6).replace('-', '.');
		} else if (artifact.startsWith("lucene-")) {
			symbolicName = "org.apache.lucene." + artifact.substring(7);
		} else if (artifact.equals("xmlgraphics-commons")) {
			symbolicName = "org.apache.xmlgraphics";
		} else {
			symbolicName = artifact.replace('-', '.');
		}
		try (Jar jar = new Jar(bundle.toFile()); Analyzer analyzer = new Analyzer()) {
			analyzer.setJar(jar);
			analyzer.setBundleSymbolicName(symbolicName);
			analyzer.setBundleVersion(version);
			analyzer.setProperty("Export-Package", "*;version=" + version);
			analyzer.setProperty("Import-Package", "*;resolution:=optional");
			jar.setManifest(analyzer.calcManifest());
			write(jar, bundle);
		}
	}

	private static void makeImportsOptional(Path bundle) throws Exception {
		try (Jar jar = new Jar(bundle.toFile())) {
			Manifest manifest = jar.getManifest();
			Parameters imports = new Parameters(manifest.getMainAttributes().getValue("Import-Package"));
			for (Attrs attrs : imports.values()) {
				attrs.put("resolution:", "optional");
			}
			manifest.getMainAttributes().putValue("Import-Package", imports.toString());
			jar.setManifest(manifest);
			write(jar, bundle);
		}
	}

	private static void write(Jar jar, Path bundle) throws Exception {
		File temp = new File(bundle + ".tmp");
		jar.write(temp);
		jar.close();
		Files.move(temp.toPath(), bundle, StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Starts the workbench of the configuration and waits for it to end.
	 * 
	 * @return 0 when RESULT says that no test failed
	 */
	private static int test(Path configuration, Path workspace, Path result, List<String> properties) throws Exception {
		Files.deleteIfExists(result);
		if (Files.exists(workspace)) {
			try (Stream<Path> files = Files.walk(workspace)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		List<String> command = new ArrayList<String>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		command.add("-Dcom.ca.mat.tests.result=" + result.toAbsolutePath());
		command.addAll(properties);
		command.add("-cp");
		command.add(Paths.get(Start.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ Paths.get(new URI(readFramework(configuration))));
		command.add(Start.class.getName());
		command.addAll(Arrays.asList("-configuration", configuration.toUri().toString(), "-data",
				workspace.toAbsolutePath().toString(), "-clean", "-consoleLog"));
		Process process = new ProcessBuilder(command).inheritIO().start();
		int exit = process.waitFor();
		if (!Files.exists(result)) {
			System.err.println("The workbench ended (exit " + exit + ") without test results");
			return 1;
		}
		String summary = new String(Files.readAllBytes(result)).trim();
		System.out.println(summary);
		return summary.matches("\\d+ passed, 0 failed") ? 0 : 1;
	}

	private static String readFramework(Path configuration) throws IOException {
		for (String line : Files.readAllLines(configuration.resolve("config.ini"))) {
			if (line.startsWith("osgi.framework=")) {
				return line.substring("osgi.framework=".length());
			}
		}
		throw new IOException("osgi.framework is missing from config.ini");
	}
}
