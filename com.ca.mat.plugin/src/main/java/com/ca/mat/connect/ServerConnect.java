/*
 * Sends commands with parameters to a server over HTTP or HTTPS and turns each response into an
 * XMLRequest. The short connect overloads pick connectSecure for an https protocol and the
 * five-argument connect otherwise. Both build a URL-encoded query from the command, optional user
 * and epassw values and a map of parameters, then send a GET, or a POST when an object is given.
 * They route the reply by Content-Type and Content-Disposition: multipart/mixed to getMulti or
 * getMultiSecure, attachments and non-XML bodies to getAttached or getAttachedSecure, which save
 * them to temp files, and a plain text/xml body to a parsed XMLRequest. The HttpClient and its
 * connection manager stay in fields between calls only while stayConnected is true, and disconnect
 * or finalize shuts them down; failures are logged with the password masked and rethrown as
 * MATException.
 */
package com.ca.mat.connect;

import com.ca.mat.MATException;
import com.ca.mat.Messages;
import com.ca.mat.logging.Logging;
import com.ca.mat.utils.HexUtil;
import com.ca.mat.utils.KeystoreUtil;
import com.ca.mat.xml.XMLDocument;
import com.ca.mat.xml.XMLRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.ContentEncodingHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerConnect {

    static final String cacopyright = "Copyright © 2017 CA";
    /**
     * Prefix of every temp file this class writes; File.createTempFile appends a generated part
     * and the chosen suffix, such as .zip.
     */
    protected static final String FILE_PREFIX = "com.ca.testingtools.";

    /**
     * Supplies host, port, protocol, user, epassw and the logger name; it must not be null, since
     * the constructor dereferences it at once.
     */
    protected MATServer server = null;
    /**
     * Path part of each request URI; a null or empty value makes both request methods fail with
     * Missing service before anything is sent.
     */
    protected String service;
    /**
     * Created on the first request and reused by later calls only while stayConnected is true;
     * disconnect and every call made without stayConnected reset it to null.
     */
    private ContentEncodingHttpClient httpclient = null;
    /**
     * Connection manager of httpclient; it is captured when the client is created and shut down
     * and cleared together with it.
     */
    private ClientConnectionManager mgr = null;
    /**
     * Appended to the parent directory of java.io.tmpdir to form the folder that receives
     * downloaded attachments.
     */
    private static final String tempDirectory = "/webapps/mat/temp";
    /** the password parameter of a query, with its value */
    private static final Pattern PASSWORD = Pattern.compile("epassw=[^&]*");
    /**
     * Starts as java.io.tmpdir and is replaced in the constructor by the attachment folder, where
     * every temp file of this class is created.
     */
    private String tempDirectoryPath = System.getProperty("java.io.tmpdir");
    /**
     * Logger named after the server's display value; connectSecure obtains its own local logger
     * the same way.
     */
    private Logger log;

    /**
     * Constructor for a MAT connection
     *
     * @param server the server to connect to
     * @param service the service for this connection
     */
    public ServerConnect(MATServer server, String service) {
        this.server = server;
        this.service = service;
        // Example: with java.io.tmpdir set to /var/app/tmp, the parent /var/app is kept and the
        // folder becomes /var/app/webapps/mat/temp. A tmpdir value containing no File.separator
        // would make substring(0, -1) throw.
        if (tempDirectoryPath != null) {
            String attachmentDirectoryPath = tempDirectoryPath.substring(0, tempDirectoryPath.lastIndexOf(File.separator)) + tempDirectory;
            File temp = new File(attachmentDirectoryPath);
            if (!temp.exists()) {
                // Made up front so that createTempFile in the attachment handlers finds an
                // existing directory.
                temp.mkdirs();
            }
            tempDirectoryPath = attachmentDirectoryPath;
        }
        log = Logging.getLogger(server.getDisplay());
    }

    /**
     * Disconnect from the server. This ends the connection. A new one will be created when necessary.
     */
    public void disconnect() {
        // Shutting the manager down closes its pooled connections; clearing both fields makes the
        // next request build a fresh client.
        if (mgr != null) {
            mgr.shutdown();
            mgr = null;
        }
        httpclient = null;
    }

    /**
     * Send a request to the server and process the XML response
     *
     * @param command the command
     * @param map the list of parameters
     * @param doSignon add user and epassword parameters
     * @return XML document containing the response
     * @throws MATException if there is a failure
     */
    public XMLRequest connect(String command, Map<String, Object> map, boolean doSignon) throws MATException {
        // The protocol test ignores case, so HTTPS and https both take the HttpsURLConnection
        // path; stayConnected is false, so the client is dropped after the call.
        if (server.getProtocol().equalsIgnoreCase("https")) {
            return connectSecure(command, map, doSignon, false, null);
        }
        return connect(command, map, doSignon, false, null);
    }

    /**
     * Same routing as the three-argument form, but the XML document is sent as the POST body,
     * which createPost turns into a text/xml entity.
     */
    public XMLRequest connect(String command, Map<String, Object> map, boolean doSignon, XMLDocument xml) throws MATException {
        if (server.getProtocol().equalsIgnoreCase("https")) {
            return connectSecure(command, map, doSignon, false, xml);
        }
        return connect(command, map, doSignon, false, xml);
    }

    /**
     * Send a request to the server and process the XML response
     *
     * @param command the command
     * @param map the list of parameters
     * @param doSignon add user and epassword parameters
     * @param stayConnected should the connection stay active
     * @return XML document containing the response
     * @throws MATException if there is a failure
     */
    protected XMLRequest connect(String command, Map<String, Object> map, boolean doSignon, boolean stayConnected) throws MATException {
        // Like the public overloads, but lets the caller keep the client and its pooled
        // connections for later calls.
        if (server.getProtocol().equalsIgnoreCase("https")) {
            return connectSecure(command, map, doSignon, stayConnected, null);
        }
        return connect(command, map, doSignon, stayConnected, null);
    }

    /**
     * Send a request to the server and process the XML response. More parameters can exist in the map, since there could
     * be multiple values for the same key. In the map, a key can have a String, array of Strings or a collection of
     * Strings as a value. Multiple values are added to the query as a separate parameter with the same key.
     *
     * @param command the command
     * @param map the list of parameters
     * @param doSignon add user and epassword parameters
     * @param stayConnected should the connection stay active
     * @param objecttosend an object to send with this transaction
     * @return XML document containing the response
     * @throws MATException if there is a failure
     */
    public XMLRequest connect(String command, Map<String, Object> map, boolean doSignon, boolean stayConnected, Object objecttosend) throws MATException {
        // Declared outside the try so the outer catch can report it; once the URI is built it
        // holds only the masked form.
        String query = null;

        try {
            String parm;
            Object values[];
            Object object;
            // Thrown inside the outer try but outside the inner one, so only the outer catch logs
            // it before rethrowing it unchanged.
            if (service == null || service.length() == 0) {
                throw new MATException("Missing service");
            }

            // These values are reset just before sending; the first assignment only gives them a
            // defined value on every path.
            long start = System.currentTimeMillis();
            long reply = start;
            long finished = start;
            // The capacity leaves room for cmnd, user and epassw besides one entry per map key;
            // map must not be null, since its size is read here.
            List<NameValuePair> list = new ArrayList<>(map.size() + 3);
            if (command != null && !command.isEmpty()) {
                list.add(new BasicNameValuePair("cmnd", command));
            }
            // The user and epassw pairs go ahead of the map entries, and the same two values are
            // also registered below as HTTP credentials.
            if (doSignon) {
                server.getLogonUser();
                list.add(new BasicNameValuePair("user", server.getUser()));
                list.add(new BasicNameValuePair("epassw", server.getEPassword()));
            }
            XMLRequest xml = null;

            Set<Entry<String, Object>> set = map.entrySet();
            for (Entry<String, Object> entry : set) {
                parm = entry.getKey();
                object = entry.getValue();
                // Each map value expands into one pair per element. Example: {id=[a, b], x=null}
                // gives id=a&id=b, because a null value, or a null element of an array or
                // collection, adds no pair.
                if (object instanceof Collection) {
                    values = ((Collection) object).toArray();
                } else if (object instanceof Object[]) {
                    values = (Object[]) object;
                } else {
                    values = new Object[]{object};
                }
                for (Object value : values) {
                    if (value != null) {
                        list.add(new BasicNameValuePair(parm, String.valueOf(value)));
                    }
                }
            }
            if (list.size() > 0) {
                // URLEncodedUtils encodes names and values as UTF-8, so the value a b&c becomes
                // a+b%26c; an empty list leaves query null and the URI without a query.
                query = URLEncodedUtils.format(list, "UTF-8");
            }
            // The scheme is fixed to http, so calling this overload directly for an https server
            // still sends plain HTTP; only the shorter overloads check the protocol.
            URI uri = URIUtils.createURI("http", server.getHostname(), server.getPort(), service, query, null);
            // From here on the query is only logged, so it no longer shows the password.
            query = withoutPassword(query);
            if (query == null) {
                query = "No Query";
            }
            // The parameters travel in the URI query either way; GET and POST differ only in
            // whether a body is attached.
            HttpRequestBase request = objecttosend == null ? new HttpGet(uri) : createPost(uri, objecttosend);
            // Timing restarts here so the logged server time covers the execute call and not the
            // query building.
            start = System.currentTimeMillis();

            try {
                // The manager is captured along with the client so that finally and disconnect can
                // shut it down.
                if (httpclient == null) {
                    httpclient = new ContentEncodingHttpClient();
                    mgr = httpclient.getConnectionManager();
                }

                CredentialsProvider provider = httpclient.getCredentialsProvider();
                Credentials credentials = new UsernamePasswordCredentials(server.getUser(), server.getEPassword());
                // AuthScope.ANY applies these credentials to any host, port and realm that
                // challenges the request.
                provider.setCredentials(AuthScope.ANY, credentials);
                HttpResponse response = httpclient.execute(request);
                reply = System.currentTimeMillis();
                int result = response.getStatusLine().getStatusCode();
                // Any status other than 200, including other 2xx codes such as 204, counts as a
                // failure; abort releases the connection without reading the body.
                if (result != HttpStatus.SC_OK) {
                    String text = response.getStatusLine().getReasonPhrase();
                    request.abort();
                    String message = MessageFormat.format(Messages.serverCommandFailedDetails, command, text);
                    log.log(Level.FINE, message, response);
                    MATException exception;
                    // A 401 becomes MATSecurityException and server.logOff is called, so callers
                    // can tell a rejected signon from other failures.
                    if (result == HttpStatus.SC_UNAUTHORIZED) {
                        exception = new MATSecurityException();
                        server.logOff();
                        exception.setErrorMessage(message);
                    } else {
                        exception = new MATException(message);
                    }
                    // Caught by the MATException handler below, which logs and rethrows it; the
                    // outer catch then logs it once more.
                    throw exception;
                }

                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // Example: attachment; filename=report.zip gives primevalue attachment and
                    // filename report.zip; with no header, the empty string gives an empty
                    // primevalue, so attached is false.
                    Header header = response.getFirstHeader("Content-Disposition");
                    String disposition = header == null ? "" : header.getValue();
                    HashMap<String, String> dispitems = parseHeader(disposition);
                    String dispmode = dispitems.get("primevalue");
                    boolean attached = "attachment".equals(dispmode);

                    header = entity.getContentType();
                    // The Content-Type is reduced to its primary value below, so text/xml;
                    // charset=UTF-8 still counts as text/xml.
                    String type = header.getValue();
                    if (type == null) {
                        type = "";
                    }
                    HashMap<String, String> typeitems = parseHeader(type);
                    type = typeitems.get("primevalue");
                    // Routing order: multipart/mixed first, then anything marked as an attachment
                    // or not text/xml is saved to a file, and only an unattached text/xml body is
                    // parsed directly.
                    if (type.equals("multipart/mixed")) {
                        xml = getMulti(response, entity, log);
                    } else if (attached || !type.equals("text/xml")) {
                        String filename = dispitems.get("filename");
                        // A missing or empty filename parameter is recorded as unknown; a quoted
                        // filename keeps its quotes, since parseHeader does not strip them.
                        xml = getAttached(type, (filename == null || filename.isEmpty()) ? "unknown" : filename, command, response, entity, log);
                    } else {
                        InputStream stream = entity.getContent();
                        xml = new XMLRequest(stream);
                        finished = System.currentTimeMillis();
                        // Closing the content stream after parsing lets HttpClient release the
                        // connection back to the manager.
                        stream.close();
                    }
                    finished = System.currentTimeMillis();
                    // The details are gathered only when FINE is enabled, so normal runs skip the
                    // cookie and log walk.
                    if (log.isLoggable(Level.FINE)) {
                        List<Object> logParms = new ArrayList<>();
                        logParms.add("Server response time: " + (reply - start) + "ms");
                        logParms.add("Response processing: " + (finished - reply) + "ms");
                        // The cookie store belongs to the client, so while stayConnected keeps the
                        // client, cookies from earlier calls appear here too.
                        CookieStore store = httpclient.getCookieStore();
                        List<Cookie> cookies = store.getCookies();
                        for (Cookie cookie : cookies) {
                            logParms.add(String.format("cookie: name %s, value %s, domain %s, path %s", cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath()));
                        }
                        NodeList logs = xml.getLogs(null);
                        int size = logs.getLength();
                        for (int ix = 0; ix < size; ix++) {
                            Element logElement = (Element) logs.item(ix);
                            // An element is listed unless its noautolog attribute is true; a
                            // missing attribute reads as the empty string, parses as false, and so
                            // is listed.
                            boolean listit = !Boolean.parseBoolean(logElement.getAttribute("noautolog"));
                            if (listit) {
                                String contents = xml.logtoString(logElement);
                                logParms.add(String.format("Log item %s: %s", ix, contents));
                            }
                        }
                        // The whole list is passed as the single parameter of the log record
                        // rather than formatted into the message.
                        log.log(Level.FINE, String.format(Messages.serverResponseDetails, command), logParms);
                    }
                }
            } catch (ClientProtocolException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw new MATException(e);
            } catch (UnknownHostException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseUnknownHost, server.getHostname()), e);
                String message = String.format("Unknown host %s", server.getHostname());
                throw new MATException(message);
            } catch (HttpHostConnectException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw new MATException(HexUtil.getErrorText(e));
            } catch (ConnectException e) {
                LogRecord record = new LogRecord(Level.WARNING, String.format(Messages.serverResponseConnectionRefused, server.getHostname(), server.getPort()));
                record.setParameters(new Object[]{"Query: " + query});
                record.setThrown(e);
                log.log(record);
                String message = String.format("Connection refused %s:%d", server.getHostname(), server.getPort());
                throw new MATException(message);
            } catch (SocketException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw new MATException(HexUtil.getErrorText(e));
            } catch (MATException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw e;
            } catch (Exception e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                String message = HexUtil.getErrorText(e);
                // When the short error text is only the host name, the longer form from
                // getErrorText(e, true) is used so the message says more.
                if (server.getHostname().equals(message)) {
                    message = HexUtil.getErrorText(e, true);
                }
                throw new MATException(message, e);
            } finally {
                // Runs after success and failure alike; without stayConnected the manager is shut
                // down and the next call builds a new client.
                if (!stayConnected) {
                    mgr.shutdown();
                    mgr = null;
                    httpclient = null;
                }
            }
            log.log(Level.FINE, String.format(Messages.debugServerResponseXML, query), xml);
            // Null when the response carried no entity.
            return xml;
        } catch (Exception e) {
            // A cancelled login is rethrown without the extra warning record; the cast holds
            // because that exception is a MATException.
            if (e instanceof MATLoginCancelledException) {
                throw (MATException) e;
            }
            // The record carries the cause rather than the exception itself; query is the masked
            // form here, or null if the failure came before the URI was built.
            LogRecord logrecord = new LogRecord(Level.WARNING, String.format("Exception %s detected while executing %s", HexUtil.getErrorText(e), query));
            logrecord.setThrown(e.getCause());
            log.log(logrecord);
            // MATExceptions pass through unchanged, and any other exception is wrapped so callers
            // only ever see MATException.
            if (e instanceof MATException) {
                throw (MATException) e;
            }
            log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
            // Logged a second time, now with the full exception, before wrapping.
            throw new MATException(e);
        }
    }

    /**
     * Secure Send a request to the server and process the XML response. More parameters can exist in the map, since there
     * could be multiple values for the same key. In the map, a key can have a String, array of Strings or a collection
     * of Strings as a value. Multiple values are added to the query as a separate parameter with the same key.
     *
     * @param command the command
     * @param map the list of parameters
     * @param doSignon add user and epassword parameters
     * @param stayConnected should the connection stay active
     * @param objecttosend an object to send with this transaction
     * @return XML document containing the response
     */
    public XMLRequest connectSecure(String command, Map<String, Object> map,
            boolean doSignon, boolean stayConnected, Object objecttosend) {
        String query = null;
        // This local logger shadows the field and is obtained from the same display value.
        Logger log = Logging.getLogger(server.getDisplay());
        try {
            XMLRequest xml;
            String parm;
            Object values[];
            Object object;
            if ((service == null) || (service.length() == 0)) {
                throw new MATException("Missing service");
            }
            long start = System.currentTimeMillis();
            long reply = start;
            long finished = start;
            List<NameValuePair> list = new ArrayList<>(map.size() + 3);
            if (command != null && !command.isEmpty()) {
                list.add(new BasicNameValuePair("cmnd", command));
            }
            if (doSignon) {
                server.getLogonUser();
                list.add(new BasicNameValuePair("user", server.getUser()));
                list.add(new BasicNameValuePair("epassw", server.getEPassword()));
            }
            xml = null;
            Set<Entry<String, Object>> set = map.entrySet();
            Iterator<Entry<String, Object>> iter = set.iterator();
            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                parm = entry.getKey();
                object = entry.getValue();
                if (object instanceof Collection) {
                    values = ((Collection) object).toArray();
                } else if (object instanceof Object[]) {
                    values = (Object[]) object;
                } else {
                    values = new Object[]{object};
                }
                for (Object value : values) {
                    if (value != null) {
                        list.add(new BasicNameValuePair(parm, String.valueOf(value)));
                    }
                }
            }
            if (list.size() > 0) {
                query = URLEncodedUtils.format(list, "UTF-8");
            }
            // Same query as the HTTP path with the https scheme; the masked copy replaces query
            // only after the URI has captured the real values.
            URI uri = URIUtils.createURI("https",
                    server.getHostname(), server.getPort(), service, query, null);
            query = withoutPassword(query);
            URL url = uri.toURL();
            // The cast holds because the URL scheme is https.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            try {
                // If the socket factory cannot be built, the error is logged as SEVERE and the
                // connection keeps its default socket factory.
                KeystoreUtil keystoreUtil = new KeystoreUtil(log);
                connection.setSSLSocketFactory(keystoreUtil.createSocketFactory());
            } catch (Exception e) {
                log.log(Level.SEVERE, e.getMessage(), e);
            }
            InputStream inStream = null;
            OutputStream outStream = null;

            // setPostContentType sets only the Content-Type request property. The object is written
            // as the body that createPost makes of it.
            if (objecttosend == null) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
                setPostContentType(objecttosend, connection);
                // setDoOutput must come before getOutputStream, which would otherwise throw; the
                // body is fully written and the stream closed before the status is read.
                connection.setDoOutput(true);
                outStream = connection.getOutputStream();
                createPost(uri, objecttosend).getEntity().writeTo(outStream);
                outStream.close();
            }

            // getResponseCode() sends the request and reads the status line, so request properties
            // and the body must be set before this call.
            int result = connection.getResponseCode();

            // Only a 200 reply opens the input stream; for an error status getInputStream would
            // throw, and the failure branch below reports getResponseMessage instead.
            inStream = result == HttpStatus.SC_OK ? connection.getInputStream() : null;
            if (query == null) {
                query = "No Query";
            }
            start = System.currentTimeMillis();
            try {
                // The request itself already went through the HttpsURLConnection; this client
                // supplies the cookie store read by the FINE log and is released in finally as in
                // connect.
                if (httpclient == null) {
                    httpclient = new ContentEncodingHttpClient();
                    mgr = httpclient.getConnectionManager();
                }
                CredentialsProvider credProvider = httpclient.getCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(
                        server.getUser(), server.getEPassword()));
                reply = System.currentTimeMillis();
                // Same rules as connect: only 200 succeeds, and a 401 becomes MATSecurityException
                // after server.logOff.
                if (result != HttpStatus.SC_OK) {
                    String text = connection.getResponseMessage();
                    String message = MessageFormat.format(Messages.serverCommandFailedDetails,
                            command, text);
                    // With no response object on this path, the status code is passed as the log
                    // parameter.
                    log.log(Level.FINE, message, connection.getResponseCode());
                    MATException exception;
                    if (result == HttpStatus.SC_UNAUTHORIZED) {
                        exception = new MATSecurityException();
                        server.logOff();
                        exception.setErrorMessage(message);
                    } else {
                        exception = new MATException(message);
                    }
                    throw exception;
                }

                // getHeaderField returns null when the header is absent; parseHeader then returns
                // an empty map, so dispmode is null and attached is false.
                String disposition = connection.getHeaderField("Content-Disposition");
                HashMap<String, String> dispitems = parseHeader(disposition);
                String dispmode = dispitems.get("primevalue");
                boolean attached = "attachment".equals(dispmode);

                String type = connection.getContentType();
                // Example: with no Content-Type the type becomes empty, its primary value is
                // empty, and the body is saved by getAttachedSecure as a binary .bin file.
                if (type == null) {
                    type = "";
                }
                HashMap<String, String> typeitems = parseHeader(type);
                type = typeitems.get("primevalue");
                if (type.equals("multipart/mixed")) {
                    xml = getMultiSecure(null, connection, log);
                } else if (attached || !type.equals("text/xml")) {
                    String filename = dispitems.get("filename");
                    xml = getAttachedSecure(type, (filename == null || filename.isEmpty()) ? "unknown" : filename, command, null, connection, log);
                } else {
                    // inStream is set here, because this branch is reached only after a 200.
                    xml = new XMLRequest(inStream);
                    finished = System.currentTimeMillis();
                    inStream.close();
                }
                finished = System.currentTimeMillis();
                if (log.isLoggable(Level.FINE)) {
                    List<Object> logParms = new ArrayList<>();
                    logParms.add("Server response time: " + (reply - start) + "ms");
                    logParms.add("Response processing: " + (finished - reply) + "ms");
                    CookieStore store = httpclient.getCookieStore();
                    List<Cookie> cookies = store.getCookies();
                    for (Cookie cookie : cookies) {
                        logParms.add(String.format("cookie: name %s, value %s, domain %s, path %s", cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath()));
                    }
                    NodeList logs = xml.getLogs(null);
                    int size = logs.getLength();
                    for (int ix = 0; ix < size; ix++) {
                        Element logElement = (Element) logs.item(ix);
                        boolean listit = !Boolean.parseBoolean(logElement.getAttribute("noautolog"));
                        if (listit) {
                            String contents = xml.logtoString(logElement);
                            logParms.add(String.format("Log item %s: %s", ix, contents));
                        }
                    }
                    log.log(Level.FINE, String.format(Messages.serverResponseDetails, command), logParms);
                }
            } catch (ClientProtocolException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw new MATException(e);
            } catch (UnknownHostException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseUnknownHost, server.getHostname()), e);
                String message = String.format("Unknown host %s", server.getHostname());
                throw new MATException(message);
            } catch (HttpHostConnectException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw new MATException(HexUtil.getErrorText(e));
            } catch (ConnectException e) {
                LogRecord record = new LogRecord(Level.WARNING, String.format(Messages.serverResponseConnectionRefused, server.getHostname(), server.getPort()));
                record.setParameters(new Object[]{"Query: " + query});
                record.setThrown(e);
                log.log(record);
                String message = String.format("Connection refused %s:%d", server.getHostname(), server.getPort());
                throw new MATException(message);
            } catch (SocketException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw new MATException(HexUtil.getErrorText(e));
            } catch (MATException e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                throw e;
            } catch (Exception e) {
                log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
                String message = HexUtil.getErrorText(e);
                if (server.getHostname().equals(message)) {
                    message = HexUtil.getErrorText(e, true);
                }
                throw new MATException(message, e);
            } finally {
                // Same release as in connect: without stayConnected the manager is shut down and
                // both fields cleared.
                if (!stayConnected) {
                    mgr.shutdown();
                    mgr = null;
                    httpclient = null;
                }
            }
            log.log(Level.FINE, String.format(Messages.debugServerResponseXML, query), xml);
            return xml;
        } catch (Exception e) {
            // Same outer handling as connect; MATException is unchecked, which is why this method
            // needs no throws clause.
            if (e instanceof MATLoginCancelledException) {
                throw (MATException) e;
            }
            LogRecord logrecord = new LogRecord(Level.WARNING, String.format("Exception %s detected while executing %s", HexUtil.getErrorText(e), query));
            logrecord.setThrown(e.getCause());
            log.log(logrecord);
            if (e instanceof MATException) {
                throw (MATException) e;
            }
            log.log(Level.WARNING, String.format(Messages.serverResponseException, HexUtil.getErrorText(e), query), e);
            throw new MATException(e);
        }
    }

    /**
     * Get the attachment from the HTTP response. Write the file to disk to release the connection to the HTTP server. Make
     * it an XML document, to contain information about the downloaded file.
     *
     * @param type the type of the attached file
     * @param filename the name of the attached file
     * @param command the current command
     * @param response the HTTP response
     * @param entity the HTTPEntity
     * @param log logging
     * @return an XML document to hold information about the response
     * @throws IOException if there is an IO failure
     */
    protected XMLRequest getAttached(String type, String filename, String command, HttpResponse response, HttpEntity entity, Logger log) throws IOException {
        // Known types pick the suffix; any other type keeps .bin and is copied as bytes. Example:
        // text/csv gives a .csv file and the line-by-line copy.
        String suffix = ".bin";
        boolean text = false;
        if (type.equals("application/zip")) {
            suffix = ".zip";
        } else if (type.equals("text/plain")) {
            suffix = ".txt";
            text = true;
        } else if (type.equals("text/xml")) {
            suffix = ".xml";
            text = true;
        } else if (type.equals("text/csv")) {
            suffix = ".csv";
            text = true;
        } else if (type.equals("application/octet-stream")) {
            suffix = ".bin";
        }

        // deleteOnExit removes the file when the JVM ends, so callers must use it before then.
        File file = File.createTempFile(FILE_PREFIX, suffix, new File(tempDirectoryPath));
        file.deleteOnExit();
        String fname = file.getAbsolutePath();
        log.log(Level.FINE, "File name:{0}", fname);
        // Text types are copied line by line with the platform default charset and line separator,
        // so records counts lines and the saved file can differ byte-wise from the response.
        if (text) {
            PrintWriter writer = new PrintWriter(file);
            InputStream instream = entity.getContent();
            InputStreamReader isReader = new InputStreamReader(instream);
            BufferedReader reader = new BufferedReader(isReader);
            String line = reader.readLine();
            int records = 0;
            while (line != null) {
                writer.println(line);
                records++;
                line = reader.readLine();
            }
            writer.close();
            log.log(Level.FINE, String.format(Messages.debugResponseAttachmentText, fname, records));
        } else {
            OutputStream stream = new FileOutputStream(file);
            InputStream instream = entity.getContent();
            // Binary copy in 65535-byte chunks; filesize is an int, so it counts correctly only up
            // to Integer.MAX_VALUE bytes.
            byte[] buffer = new byte[65535];
            int read = 0;
            int filesize = 0;
            while ((read = instream.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
                filesize += read;
            }
            stream.close();
            log.log(Level.FINE, String.format(Messages.debugResponseAttachmentBin, fname, filesize));
        }
        // The returned document records the command, the temp file path, the name given by the
        // server and the type, not the content itself.
        XMLRequest xml = new XMLRequest();
        xml.setCommand(command);
        xml.setAttached(fname, filename, type);
        return xml;
    }

    /**
     * Get the attachment from the HTTPS response. Write the file to disk to release the connection to the HTTP server. Make
     * it an XML document, to contain information about the downloaded file.
     *
     * @param type the type of the attached file
     * @param filename the name of the attached file
     * @param command the current command
     * @param response the HTTP response
     * @param connection the HTTPS connection
     * @param log logging
     * @return an XML document to hold information about the response
     * @throws IOException if there is an IO failure
     */
    protected XMLRequest getAttachedSecure(String type, String filename, String command, String response, HttpsURLConnection connection, Logger log) throws IOException {
        // Mirrors getAttached, reading the body from the connection's input stream instead of an
        // entity.
        String suffix = ".bin";
        boolean text = false;
        if (type.equals("application/zip")) {
            suffix = ".zip";
        } else if (type.equals("text/plain")) {
            suffix = ".txt";
            text = true;
        } else if (type.equals("text/xml")) {
            suffix = ".xml";
            text = true;
        } else if (type.equals("text/csv")) {
            suffix = ".csv";
            text = true;
        } else if (type.equals("application/octet-stream")) {
            suffix = ".bin";
        }

        File file = File.createTempFile(FILE_PREFIX, suffix, new File(tempDirectoryPath));
        file.deleteOnExit();
        String fname = file.getAbsolutePath();
        log.log(Level.FINE, "File name:{0}", fname);
        if (text) {
            PrintWriter writer = new PrintWriter(file);
            InputStream instream = connection.getInputStream();
            InputStreamReader isReader = new InputStreamReader(instream);
            BufferedReader reader = new BufferedReader(isReader);
            String line = reader.readLine();
            int records = 0;
            while (line != null) {
                writer.println(line);
                records++;
                line = reader.readLine();
            }
            writer.close();
            log.log(Level.FINE, String.format(Messages.debugResponseAttachmentText, fname, records));
        } else {
            OutputStream stream = new FileOutputStream(file);
            InputStream instream = connection.getInputStream();
            byte[] buffer = new byte[65535];
            int read = 0;
            int filesize = 0;
            while ((read = instream.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
                filesize += read;
            }
            stream.close();
            log.log(Level.FINE, String.format(Messages.debugResponseAttachmentBin, fname, filesize));
        }
        XMLRequest xml = new XMLRequest();
        xml.setCommand(command);
        xml.setAttached(fname, filename, type);
        return xml;
    }

    /**
     * Handle a multipart HTTP response
     *
     * @param response the HTTP response
     * @param entity the content of the response
     * @param log the logger
     * @return an XML document to hold information about the response
     * @throws IllegalStateException on an illegal state
     * @throws IOException if there is an IO failure
     */
    protected XMLRequest getMulti(HttpResponse response, HttpEntity entity, Logger log) throws IllegalStateException, IOException {
        ArrayList<FileEntity> files = new ArrayList<>();
        // Closed in finally whatever happens, which releases the response.
        InputStream input = entity.getContent();
        Header header = entity.getContentType();
        Header contentType, contentDisposition;
        XMLRequest xml = null;

        String type = header.getValue();
        if (type == null) {
            type = "";
        }
        HashMap<String, String> typeitems = parseHeader(type);
        // A boundary parameter is required: boundary="XyZ" becomes the bytes of XyZ once the
        // quotes are removed; if it is absent, get returns null and this line throws
        // NullPointerException.
        byte[] boundary = typeitems.get("boundary").replaceAll("\"", "").getBytes();

        try {
            MultipartStream multipartStream = new MultipartStream(input, boundary);
            // skipPreamble returns false when no boundary is found, so the loop never runs and
            // null is returned.
            boolean nextPart = multipartStream.skipPreamble();
            OutputStream output = null;
            while (nextPart) {
                String partheader = multipartStream.readHeaders();
                Header[] partheaders = parseHeaders(partheader, log);
                contentType = null;
                contentDisposition = null;
                // Names are matched case-sensitively, so a lower-case content-type is not
                // recognised and the part falls back to application/octet-stream.
                for (Header item : partheaders) {
                    String name = item.getName();
                    if (name.equals("Content-Type")) {
                        contentType = item;
                    } else if (name.equals("Content-Disposition")) {
                        contentDisposition = item;
                    }
                }
                if (contentType == null) {
                    contentType = new BasicHeader("Content-Type", "application/octet-stream");
                }
                typeitems = parseHeader(contentType.getValue());
                String itemtype = typeitems.get("primevalue");
                String suffix = ".bin";
                if (itemtype.equals("text/xml")) {
                    suffix = ".xml";
                } else if (itemtype.equals("application/zip")) {
                    suffix = ".zip";
                } else if (itemtype.equals("text/plain")) {
                    suffix = ".txt";
                } else if (itemtype.equals("text/csv")) {
                    suffix = ".csv";
                } else if (itemtype.equals("application/octet-stream")) {
                    suffix = ".bin";
                }
                // If nothing read now, and the first item is XML then we have the response document
                if ((xml == null) && files.isEmpty() && suffix.equals(".xml")) {
                    // Only the first part can become the response document, and only if it is
                    // text/xml; it is buffered in memory, and clearAttached runs before any later
                    // part adds a file.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(2000);
                    multipartStream.readBodyData(stream);
                    ByteArrayInputStream bytes = new ByteArrayInputStream(stream.toByteArray());
                    xml = new XMLRequest(bytes);
                    xml.clearAttached();
                } else {
                    // Every other part, including a later XML part, is written to its own temp
                    // file and listed on the document.
                    String filename = null;
                    if (contentDisposition != null) {
                        HashMap<String, String> dispitems = parseHeader(contentDisposition.getValue());
                        filename = dispitems.get("filename");
                    }
                    File file = File.createTempFile(FILE_PREFIX, suffix, new File(tempDirectoryPath));
                    file.deleteOnExit();
                    output = new FileOutputStream(file);
                    // The file stream is closed even when reading the part fails.
                    try {
                        multipartStream.readBodyData(output);
                    } finally {
                        output.close();
                    }
                    FileEntity newEntity = new FileEntity(file, contentType.getValue());
                    files.add(newEntity);
                    // If the first part was not XML, a bare document with command unknown collects
                    // the files.
                    if (xml == null) {
                        xml = new XMLRequest();
                        xml.setCommand("unknown");
                    }
                    xml.addAttachedfile(file.getAbsolutePath(), filename, itemtype);
                }
                // readBoundary returns false after the closing boundary, which ends the loop.
                nextPart = multipartStream.readBoundary();
            }
        } catch (MultipartStream.MalformedStreamException e) {
            // Each failure is logged at INFO and rethrown unchanged; MalformedStreamException is
            // an IOException, so its handler must come first.
            log.log(Level.INFO, Messages.multipartResponseException, e);
            throw e;
        } catch (IOException e) {
            log.log(Level.INFO, Messages.multipartResponseException, e);
            throw e;
        } catch (MATException e) {
            log.log(Level.INFO, Messages.multipartResponseException, e);
            throw e;
        } finally {
            input.close();
        }
        return xml;
    }

    /**
     * Handle a secure Multipart response
     *
     * @param response the HTTP response
     * @param connection the HTTPS connection
     * @param log the logger
     * @return an XML document to hold information about the response
     * @throws IllegalStateException on an illegal state
     * @throws IOException if there is an IO failure
     */
    protected XMLRequest getMultiSecure(String response, HttpsURLConnection connection, Logger log) throws IllegalStateException, IOException {
        // Same part handling as getMulti, with the Content-Type and body taken from the HTTPS
        // connection.
        ArrayList<FileEntity> files = new ArrayList<>();
        InputStream input = connection.getInputStream();
        Header contentType, contentDisposition;
        XMLRequest xml = null;

        String type = connection.getContentType();
        if (type == null) {
            type = "";
        }
        HashMap<String, String> typeitems = parseHeader(type);
        byte[] boundary = typeitems.get("boundary").replaceAll("\"", "").getBytes();

        try {
            MultipartStream multipartStream = new MultipartStream(input, boundary);
            boolean nextPart = multipartStream.skipPreamble();
            OutputStream output = null;
            while (nextPart) {
                String partheader = multipartStream.readHeaders();
                Header[] partheaders = parseHeaders(partheader, log);
                contentType = null;
                contentDisposition = null;
                for (Header item : partheaders) {
                    String name = item.getName();
                    if (name.equals("Content-Type")) {
                        contentType = item;
                    } else if (name.equals("Content-Disposition")) {
                        contentDisposition = item;
                    }
                }
                if (contentType == null) {
                    contentType = new BasicHeader("Content-Type", "application/octet-stream");
                }
                typeitems = parseHeader(contentType.getValue());
                String itemtype = typeitems.get("primevalue");
                String suffix = ".bin";
                if (itemtype.equals("text/xml")) {
                    suffix = ".xml";
                } else if (itemtype.equals("application/zip")) {
                    suffix = ".zip";
                } else if (itemtype.equals("text/plain")) {
                    suffix = ".txt";
                } else if (itemtype.equals("text/csv")) {
                    suffix = ".csv";
                } else if (itemtype.equals("application/octet-stream")) {
                    suffix = ".bin";
                }
                // If nothing read now, and the first item is XML then we have the response document
                if ((xml == null) && files.isEmpty() && suffix.equals(".xml")) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(2000);
                    multipartStream.readBodyData(stream);
                    ByteArrayInputStream bytes = new ByteArrayInputStream(stream.toByteArray());
                    xml = new XMLRequest(bytes);
                    xml.clearAttached();
                } else {
                    String filename = null;
                    if (contentDisposition != null) {
                        HashMap<String, String> dispitems = parseHeader(contentDisposition.getValue());
                        filename = dispitems.get("filename");
                    }
                    File file = File.createTempFile(FILE_PREFIX, suffix, new File(tempDirectoryPath));
                    file.deleteOnExit();
                    output = new FileOutputStream(file);
                    try {
                        multipartStream.readBodyData(output);
                    } finally {
                        output.close();
                    }
                    FileEntity newEntity = new FileEntity(file, contentType.getValue());
                    files.add(newEntity);
                    if (xml == null) {
                        xml = new XMLRequest();
                        xml.setCommand("unknown");
                    }
                    xml.addAttachedfile(file.getAbsolutePath(), filename, itemtype);
                }
                nextPart = multipartStream.readBoundary();
            }
        } catch (MultipartStream.MalformedStreamException e) {
            log.log(Level.INFO, Messages.multipartResponseException, e);
            throw e;
        } catch (IOException e) {
            log.log(Level.INFO, Messages.multipartResponseException, e);
            throw e;
        } catch (MATException e) {
            log.log(Level.INFO, Messages.multipartResponseException, e);
            throw e;
        } finally {
            input.close();
        }
        return xml;
    }

    /**
     * Setup a request to be sent to MAT. The standard parameters have already been added.
     *
     * @param uri the URI constructed from the service and all the parameters
     * @param objecttosend the object set up as an entity
     * @return the POST request carrying the entity
     */
    private HttpPost createPost(URI uri, Object objecttosend) {
        HttpPost httppost = new HttpPost(uri);

        // Entity by type: an AbstractHttpEntity is sent as given, a String as text/plain, byte[]
        // and File as application/octet-stream, and an XMLDocument as its toString text encoded as
        // ISO-8859-1 and typed text/xml.
        AbstractHttpEntity entity = null;
        try {
            if (objecttosend instanceof AbstractHttpEntity) {
                entity = (AbstractHttpEntity) objecttosend;
            } else if (objecttosend instanceof String) {
                entity = new StringEntity((String) objecttosend);
                entity.setContentType("text/plain");
            } else if (objecttosend instanceof byte[]) {
                entity = new ByteArrayEntity((byte[]) objecttosend);
                entity.setContentType("application/octet-stream");
            } else if (objecttosend instanceof XMLDocument) {
                entity = new StringEntity(((XMLDocument) objecttosend).toString(), "text/xml", "ISO-8859-1");
            } else if (objecttosend instanceof File) {
                entity = new FileEntity((File) objecttosend, "application/octet-stream");
            }
            // Any other object is sent as its String.valueOf text; example: Integer 42 becomes the
            // body 42 typed text/plain.
            if (entity == null) {
                entity = new StringEntity(String.valueOf(objecttosend));
                entity.setContentType("text/plain");
            }
            // Skipped when an entity constructor throws UnsupportedEncodingException; the empty
            // catch then returns the post without a body.
            httppost.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
        }
        return httppost;
    }

    // Set the Content-Type of the POST
    private void setPostContentType(Object objecttosend, HttpsURLConnection connection) {

        // The header choices match the content types createPost gives its entities, so the HTTPS
        // body and its declared type agree; an AbstractHttpEntity gets no Content-Type request
        // property here.
        if (!(objecttosend instanceof AbstractHttpEntity)) {

            if (objecttosend instanceof String) {
                connection.setRequestProperty("Content-Type", "text/plain");
            } else if (objecttosend instanceof byte[]) {
                connection.setRequestProperty("Content-Type", "application/octet-stream");
            } else if (objecttosend instanceof XMLDocument) {
                connection.setRequestProperty("Content-Type", "text/xml; charset=ISO-8859-1");
            } else if (objecttosend instanceof File) {
                connection.setRequestProperty("Content-Type", "application/octet-stream");
            } else {
                connection.setRequestProperty("Content-Type", "text/plain");
            }
        }
    }

    /**
     * Parse the header supplied. Convert it to an array of Header objects
     *
     * @param partheader the raw headers of a multipart part
     * @param log logging
     * @return an array of Header objects
     */
    private Header[] parseHeaders(String partheader, Logger log) {
        String name, value;
        ArrayList<Header> headers = new ArrayList<>();
        // Example: the lines Content-Type: text/xml and Content-Disposition: attachment;
        // filename=a.xml give two headers split at the first colon, with values keeping their
        // leading space for parseHeader to trim; lines without a colon are dropped.
        BufferedReader reader = new BufferedReader(new StringReader(partheader));
        String line = null;
        int ix;
        try {
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    ix = line.indexOf(':');
                    if (ix != -1) {
                        name = line.substring(0, ix);
                        value = line.substring(ix + 1);
                        headers.add(new BasicHeader(name, value));
                    }
                }
            }
        } catch (IOException e) {
            // On a read failure the headers gathered so far are still returned.
            log.log(Level.FINE, Messages.debugServerResponseHeadersUnreadable, e);
        }
        Header items[] = new Header[headers.size()];
        headers.toArray(items);
        return items;
    }

    /**
     * @return the query with the value of its password parameter replaced by "*", for the log; null
     *         for null
     */
    private static String withoutPassword(String query) {
        // Example: cmnd=list&user=u&epassw=abc%21 becomes cmnd=list&user=u&epassw=*; the match
        // stops at the next &, so later parameters are kept.
        return query == null ? null : PASSWORD.matcher(query).replaceAll("epassw=*");
    }

    /**
     * Split up the header item into the primary value (e.g. text/plain) and any name=value pairs that follow it
     *
     * @param header the whole header
     * @return a HashMap with the components
     */
    private HashMap<String, String> parseHeader(String header) {
        HashMap<String, String> pairs = new HashMap<>();
        // A null header gives an empty map, so every lookup, including primevalue, returns null.
        if (header != null) {
            String value;
            // Only the first semicolon separates the primary value. Example: multipart/mixed;
            // boundary="b1"; x gives primevalue multipart/mixed, boundary "b1" with its quotes
            // kept, and x mapped to null.
            int ix = header.indexOf(';');
            if (ix == -1) {
                value = header;
                header = "";
            } else {
                value = header.substring(0, ix);
                header = header.substring(ix + 1);
            }
            pairs.put("primevalue", value.trim());

            if (!header.isEmpty()) {
                String split[] = header.split(";");
                for (String pair : split) {
                    // The limit of 2 keeps any further = inside the value, so a=b=c maps a to b=c.
                    String values[] = pair.split("=", 2);
                    if (values.length > 0) {
                        pairs.put(values[0].trim(), values.length > 1 ? values[1].trim() : null);
                    }
                }
            }
        }
        return pairs;
    }

    @Override
    @SuppressWarnings("FinalizeDeclaration")
    protected void finalize() throws Throwable {
        // Shuts the connection manager down when the object is collected, so pooled connections
        // are released even if disconnect was never called.
        disconnect();
        super.finalize();
    }

    public ContentEncodingHttpClient getHttpclient() {
        // Null before the first request, after disconnect, and after any call made without
        // stayConnected.
        return httpclient;
    }
}
