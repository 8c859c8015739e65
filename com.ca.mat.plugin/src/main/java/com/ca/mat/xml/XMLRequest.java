package com.ca.mat.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A reply of the server: a Response element holding the Command that was run, with its errorlevel,
 * msg and reason attributes, the Log elements of the server, and the files the reply brought as
 * attachments (Attached elements).
 */
public class XMLRequest extends XMLDocument {

	private static final String RESPONSE = "Response"; //$NON-NLS-1$
	private static final String COMMAND = "Command"; //$NON-NLS-1$
	private static final String LOG = "Log"; //$NON-NLS-1$
	private static final String ATTACHED = "Attached"; //$NON-NLS-1$

	/**
	 * Creates a reply with an empty command, to describe attachments.
	 */
	public XMLRequest() {
		super();
		Element response = document.createElement(RESPONSE);
		document.appendChild(response);
		response.appendChild(document.createElement(COMMAND));
	}

	/**
	 * Parses a reply.
	 * 
	 * @throws com.ca.mat.MATException if the stream holds no well-formed XML
	 */
	public XMLRequest(InputStream stream) {
		super(stream);
	}

	/**
	 * @return the Command element, or null when the reply has none
	 */
	public Element getCommand() {
		NodeList nodes = document.getElementsByTagName(COMMAND);
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	public void setCommand(String name) {
		Element command = getCommand();
		if (command == null) {
			command = document.createElement(COMMAND);
			document.getDocumentElement().appendChild(command);
		}
		command.setAttribute("name", name); //$NON-NLS-1$
	}

	private String getCommandAttribute(String name) {
		Element command = getCommand();
		return command == null ? "" : command.getAttribute(name); //$NON-NLS-1$
	}

	/**
	 * @return the errorlevel of the command; 0 when it is missing or not a number
	 */
	public int getErrorLevel() {
		try {
			return Integer.parseInt(getCommandAttribute("errorlevel").trim()); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getErrorMessage() {
		return getCommandAttribute("msg"); //$NON-NLS-1$
	}

	public String getReasonCode() {
		return getCommandAttribute("reason"); //$NON-NLS-1$
	}

	/**
	 * @param parent the name of the element whose logs are wanted; null for every Log element
	 * @return the Log elements
	 */
	public NodeList getLogs(String parent) {
		if (parent == null) {
			return document.getElementsByTagName(LOG);
		}
		NodeList parents = document.getElementsByTagName(parent);
		if (parents.getLength() == 0) {
			return parents;
		}
		return ((Element) parents.item(0)).getElementsByTagName(LOG);
	}

	/**
	 * @return the text of a Log element
	 */
	public String logtoString(Element log) {
		return log.getTextContent();
	}

	/**
	 * Records a file that the reply brought.
	 * 
	 * @param path where the file was saved
	 * @param filename the name the server gave it
	 * @param type its content type
	 */
	public void addAttachedfile(String path, String filename, String type) {
		Element attached = document.createElement(ATTACHED);
		attached.setAttribute("path", path); //$NON-NLS-1$
		attached.setAttribute("filename", filename == null ? "" : filename); //$NON-NLS-1$ //$NON-NLS-2$
		attached.setAttribute("type", type); //$NON-NLS-1$
		document.getDocumentElement().appendChild(attached);
	}

	/**
	 * Records the one file that the reply brought.
	 */
	public void setAttached(String path, String filename, String type) {
		clearAttached();
		addAttachedfile(path, filename, type);
	}

	public void clearAttached() {
		NodeList nodes = document.getElementsByTagName(ATTACHED);
		for (int i = nodes.getLength() - 1; i >= 0; i--) {
			Node node = nodes.item(i);
			node.getParentNode().removeChild(node);
		}
	}

	/**
	 * @return the paths of the files the reply brought, in the order they came
	 */
	public List<String> getAttachedPaths() {
		List<String> paths = new ArrayList<String>();
		NodeList nodes = document.getElementsByTagName(ATTACHED);
		for (int i = 0; i < nodes.getLength(); i++) {
			paths.add(((Element) nodes.item(i)).getAttribute("path")); //$NON-NLS-1$
		}
		return paths;
	}
}
