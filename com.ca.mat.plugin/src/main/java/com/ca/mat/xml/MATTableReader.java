package com.ca.mat.xml;

import com.ca.mat.Constants;
import com.ca.mat.MATException;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Table elements of a document into {@link MATTableModel}s. The handler of a table is the
 * one {@link Constants#getCATableRowClassMap()} registers for its name; each child element of the
 * table becomes a row. Tables without a handler are skipped.
 */
public class MATTableReader extends DefaultHandler {

	private final Map<String, MATTableModel> tables = new LinkedHashMap<String, MATTableModel>();
	private IXmlAttrHandler handler;
	private MATTableModel model;
	private int depth;
	private int tableDepth = -1;

	/**
	 * @return the tables of the document by name, in document order
	 */
	public static Map<String, MATTableModel> read(InputStream stream) {
		MATTableReader reader = new MATTableReader();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			factory.newSAXParser().parse(stream, reader);
		} catch (MATException e) {
			throw e;
		} catch (Exception e) {
			throw new MATException("The tables could not be read: " + e.getMessage(), e); //$NON-NLS-1$
		}
		return reader.tables;
	}

	/**
	 * @return the tables below the node, by name
	 */
	public static Map<String, MATTableModel> read(Node node) {
		MATTableReader reader = new MATTableReader();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new SAXResult(reader));
		} catch (Exception e) {
			throw new MATException("The tables could not be read: " + e.getMessage(), e); //$NON-NLS-1$
		}
		return reader.tables;
	}

	/**
	 * @return the handler registered for the table name, or null
	 */
	public static IXmlAttrHandler findHandler(String tableName) {
		Map<Matcher, IXmlAttrHandler> map = Constants.getCATableRowClassMap();
		synchronized (map) {
			for (Map.Entry<Matcher, IXmlAttrHandler> entry : map.entrySet()) {
				if (entry.getKey().reset(tableName).lookingAt()) {
					return entry.getValue();
				}
			}
		}
		return null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		depth++;
		if (tableDepth < 0 && "Table".equals(qName)) { //$NON-NLS-1$
			tableDepth = depth;
			String name = attributes.getValue("name"); //$NON-NLS-1$
			handler = name == null ? null : findHandler(name);
			if (handler != null) {
				model = tables.get(name);
				if (model == null) {
					model = new MATTableModel(name);
					tables.put(name, model);
				}
			}
		} else if (depth == tableDepth + 1 && handler != null) {
			MATTableRow row = handler.handleAttributes(attributes, model, model.getName());
			if (row != null) {
				model.addRow(row);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (depth == tableDepth) {
			tableDepth = -1;
			handler = null;
			model = null;
		}
		depth--;
	}
}
