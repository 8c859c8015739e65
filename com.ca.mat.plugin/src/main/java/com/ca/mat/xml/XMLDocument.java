package com.ca.mat.xml;

import com.ca.mat.MATException;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A DOM document that can be written out as text or to a file.
 */
public class XMLDocument {

	protected Document document;

	/**
	 * Creates an empty document.
	 */
	public XMLDocument() {
		document = newBuilder().newDocument();
	}

	/**
	 * Parses the stream.
	 * 
	 * @throws MATException if the stream holds no well-formed XML
	 */
	public XMLDocument(InputStream stream) {
		try {
			document = newBuilder().parse(stream);
		} catch (Exception e) {
			throw new MATException("Invalid XML document", e); //$NON-NLS-1$
		}
	}

	private static DocumentBuilder newBuilder() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			return factory.newDocumentBuilder();
		} catch (Exception e) {
			throw new MATException(e);
		}
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * Writes the document to the file.
	 * 
	 * @param path the file to write
	 * @param indent true to indent the elements
	 */
	public void toFile(String path, boolean indent) {
		write(new StreamResult(new File(path)), indent);
	}

	private void write(StreamResult result, boolean indent) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
			transformer.transform(new DOMSource(document), result);
		} catch (Exception e) {
			throw new MATException(e);
		}
	}

	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		write(new StreamResult(writer), false);
		return writer.toString();
	}
}
