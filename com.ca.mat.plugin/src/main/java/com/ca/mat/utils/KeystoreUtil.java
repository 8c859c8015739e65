/*
 * Builds a TLS socket factory whose trust decisions come from a trust store chosen at run time.
 * createSocketFactory asks the plugin which fragment is present. With the RAP fragment, the store
 * path and type come from an sslConfig.ini properties file under catalina.base. With the Eclipse
 * fragment, the cacerts file under java.home is used. The load methods leave the parsed store in
 * the trustStore field, which createSocketFactory then hands to a TrustManagerFactory, and most
 * failures are logged at SEVERE rather than thrown.
 */
package com.ca.mat.utils;

import com.ca.mat.Activator;
import com.ca.mat.MATException;
import com.ca.mat.Messages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.cert.CertificateException;

public class KeystoreUtil {

	/**
	 * Property key read from the configuration file for the trust store location; the key below
	 * names its keystore type.
	 */
	private static final String trustStorePathVariable = "ca.security.truststore";
	
	private static final String trustStoreTypeVariable = "ca.security.truststore.type";
	
	/**
	 * Appended to the catalina.base system property, so "/opt/tomcat" gives
	 * "/opt/tomcat/conf/sslConfig.ini"; if that property is unset, the result starts with "null".
	 */
	private static final String configurationFile = "/conf/sslConfig.ini";
	
	private static final String windowsJavaTrustStore = "\\lib\\security\\cacerts";
	
	private static final String linuxJavaTrustStore = "/lib/security/cacerts";
	
	private static final String javaHome = "java.home";

	private static final String catalinaBaseName = "catalina.base";

	private Logger log;
	
	/**
	 * Assigned by the load methods and read by createSocketFactory, and it keeps its value across
	 * calls. If neither fragment is present or KeyStore.getInstance fails, the previous store, or
	 * null, stays in place.
	 */
	private KeyStore trustStore;
	
	public KeystoreUtil(final Logger log) {
		this.log = log;
	}

	/**
	 * Gets the configuration file path from the server and returns it
	 *
	 * @return Path to configuration file
	 */
	protected String getConfigurationFilePath() {
		final	String catalinaBase = System.getProperty(catalinaBaseName);
		return catalinaBase + configurationFile;
	}

	/**
	 * Gets the default trust store path for Java and returns it
	 *
	 * @return Path to the default trust store for the local machine
	 */
	protected String getTrustStorePath() {
		String path;
		final	String javaHomePath = System.getProperty(javaHome);

		// A backslash in java.home is taken to mean a Windows path, so "C:\jre" yields
		// "C:\jre\lib\security\cacerts" while "/usr/lib/jvm/jre" yields
		// "/usr/lib/jvm/jre/lib/security/cacerts".
		if(javaHomePath.contains("\\")) {
			path = javaHomePath + windowsJavaTrustStore;
		} else {
			path = javaHomePath + linuxJavaTrustStore;
		}

		return path;
	}

		
	/**
	 * Function used to grab the truststore location from the sslConfig.
	 * @return	- trustStore location.
	 */
	protected String getTrustStorePath(final String configurationFilePath){
		String keyringPath = null;
		final File file = new File(configurationFilePath);
		BufferedReader reader = null;

		try{
			reader = new BufferedReader(new FileReader(file));
			final Properties sslConfig = new Properties();

			sslConfig.load(reader);

			keyringPath = sslConfig.getProperty(trustStorePathVariable);

			// A missing key makes getProperty return null, so this call throws
			// NullPointerException and the method logs and returns null. An empty value throws
			// MATException, caught by the last handler, and the method returns the empty string
			// already assigned. A missing file also returns null.
			if(keyringPath.equalsIgnoreCase("")){
				throw new MATException(Messages.sslConfigFileIsEmpty);
			}
		}catch(final FileNotFoundException e){
			log.log(Level.SEVERE, Messages.sslConfigFileDoesNotExist, e);
		}catch(final NullPointerException e){
			log.log(Level.SEVERE, Messages.sslConfigTruststorePathNotFound, e);
		}catch(final Exception e){
			log.log(Level.SEVERE, e.getMessage(), e);		
		}
		
		return keyringPath;
	}
	
	/**
	 * Function used to grab the truststore type from the sslConfig.
	 * @return	- trustStore type.
	 */
	protected String getTrustStoreType(final String configurationFilePath){
		String keystoreType = null;
		final File file = new File(configurationFilePath);
		BufferedReader reader = null;

		try{
			reader = new BufferedReader(new FileReader(file));
			final Properties sslConfig = new Properties();

			sslConfig.load(reader);

			keystoreType = sslConfig.getProperty(trustStoreTypeVariable);

			// Same outcomes as the path lookup: null for a missing file or key, the empty string
			// for an empty value, each of them logged.
			if(keystoreType.equalsIgnoreCase("")){
				throw new MATException(Messages.sslConfigFileIsEmpty);
			}
		}catch(final FileNotFoundException e){
			log.log(Level.SEVERE, Messages.sslConfigFileDoesNotExist, e);
		}catch(final NullPointerException e){
			log.log(Level.SEVERE, Messages.sslConfigTruststoreTypeNotFound, e);
		}catch(final Exception e){
			log.log(Level.SEVERE, e.getMessage(), e);		
		}
		
		return keystoreType;
	}
	
	public SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException, CertificateException, ClassNotFoundException {
		
		final String trustStorePath;
		final String trustStoreType;
		
		if(Activator.plugin.hasRAPFragment()){
			// Each lookup opens and parses the configuration file on its own, so the file is read
			// twice here.
			trustStorePath = getTrustStorePath(getConfigurationFilePath());
			trustStoreType = getTrustStoreType(getConfigurationFilePath());
		
			try {
				// A null type makes this call throw NullPointerException, which the catch below
				// logs, leaving trustStore as it was. The two RACF type names go to the URL-based
				// loader, and any other type is opened as a plain file.
				if (trustStoreType.equalsIgnoreCase("JCERACFKS") || trustStoreType.equalsIgnoreCase("JCECCARACFKS")) {
					loadESMKeystoreFile(trustStoreType, trustStorePath);
				} else {
					loadJKSKeystoreFile(trustStoreType, trustStorePath);
				}
			} catch(final Exception e){
				log.log(Level.SEVERE, e.getMessage(), e);	
			}
		}else if(Activator.plugin.hasEclipseFragment()){
			trustStorePath = getTrustStorePath();
		
			try {
				loadJKSKeystoreFile(trustStorePath);
			}catch(final Exception e){
				log.log(Level.SEVERE, e.getMessage(), e);
			}	
		}

		final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// If trustStore is null here, TrustManagerFactory.init falls back to the platform's
		// default trust sources.
		tmf.init(trustStore);
		final SSLContext ctx = SSLContext.getInstance("TLS");
		// Null key managers mean the context offers no client certificate, and a null random
		// source selects the default SecureRandom.
		ctx.init(null, tmf.getTrustManagers(), null);
		return ctx.getSocketFactory();
	}

	private void loadJKSKeystoreFile(final String type, final String path) throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException, ClassNotFoundException {
		// The configured file is opened with the configured keystore type.
		trustStore = KeyStore.getInstance(type);
		FileInputStream fis = new FileInputStream(path);

		try {
			// A null password loads the store without an integrity check; certificate errors are
			// logged here rather than thrown.
			trustStore.load(fis, null);
		}catch(final java.security.cert.CertificateException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	private void loadJKSKeystoreFile(final String path) throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException, ClassNotFoundException {

		trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Opens the java.home cacerts file located by getTrustStorePath().
		FileInputStream fis = new FileInputStream(getTrustStorePath());

		try {
			trustStore.load(fis, null);

		}catch(final java.security.cert.CertificateException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
		}
	}


	@SuppressWarnings("deprecation")
	private void loadESMKeystoreFile(final String type, final String path) throws IOException {
		
		if (type.equals("JCERACFKS") || type.equals("JCECCARACFKS"))
		{
			InputStream stream = null;
			try {
				trustStore = KeyStore.getInstance(type);
			} catch (KeyStoreException e) {
				log.log(Level.SEVERE, e.getMessage(), e);

			}
			log.fine("KeyStore file name is: " + path);

			// The keystore path is given in URL form and opened as a stream
			try {
				// With a null context the path is parsed as an absolute URL, so it needs a scheme
				// such as file:. Otherwise MalformedURLException is logged and stream stays null.
				URL url = new URL(null,path);
				log.finer("URL  is " + url.toString());

				try {                                  
					stream = url.openStream();
				} catch (Throwable t) {
					log.severe(t.getMessage());
				}
			}catch(final Exception e){
				log.log(Level.SEVERE, e.getMessage(), e);
			}

            try {
                log.finer("Loading the keystore");

                // If opening failed, stream is still null, and KeyStore.load treats a null stream
                // as a request for a new empty store.
                trustStore.load(stream, null);
            } catch (final NoSuchAlgorithmException e) {
                log.log(Level.SEVERE, e.getMessage(), e);
            } catch (final java.security.cert.CertificateException e) {
                log.log(Level.SEVERE, e.getMessage(), e);
            }

			log.fine("keyStore instance is " + trustStore.toString());			
		}
	}

}
