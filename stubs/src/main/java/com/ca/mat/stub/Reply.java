// A stand-in for the mainframe monitor server, for development and tests on one machine.
// It is not that server: it only stores and serves files of its data folder.
package com.ca.mat.stub;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The reply to one command:
 * {@code <Response><Command name errorlevel msg reason>...</Command><Log noautolog="false">...</Log></Response>},
 * and the file that goes with it as an attachment, if any.
 */
class Reply {

	private final Document document;
	private final Element command;
	private final Element log;
	private Path attachment;

	Reply(String name) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Element response = document.createElement("Response");
		document.appendChild(response);
		command = add(response, "Command", "name", name, "errorlevel", "0", "msg", "", "reason", "");
		log = add(response, "Log", "noautolog", "false");
	}

	/**
	 * Adds an element to the Command element.
	 * 
	 * @param attributes attribute names and values, in pairs
	 * @return the new element
	 */
	Element add(String name, String... attributes) {
		return add(command, name, attributes);
	}

	private Element add(Element parent, String name, String... attributes) {
		Element element = document.createElement(name);
		for (int i = 0; i < attributes.length; i += 2) {
			element.setAttribute(attributes[i], attributes[i + 1]);
		}
		parent.appendChild(element);
		return element;
	}

	/**
	 * Adds a {@code <Row>} with these attributes to a table made by {@code add("Table", "name", ...)}.
	 */
	void row(Element table, Map<String, String> attributes) {
		Element row = add(table, "Row");
		attributes.forEach(row::setAttribute);
	}

	/**
	 * Marks the command as failed (errorlevel 8).
	 */
	void fail(String reason, String msg) {
		command.setAttribute("errorlevel", "8");
		command.setAttribute("msg", msg);
		command.setAttribute("reason", reason);
		log(reason + " " + msg);
	}

	/**
	 * Sets the one line of the Log element.
	 */
	void log(String text) {
		log.setTextContent(text);
	}

	void attach(Path file) {
		attachment = file;
	}

	/**
	 * @return the file to send after the document, or null
	 */
	Path getAttachment() {
		return attachment;
	}

	/**
	 * @return the document in UTF-8
	 */
	byte[] toBytes() {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(bytes));
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
