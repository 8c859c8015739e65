package com.ca.mat.rowmodels.tuntables;

import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.IXmlAttrHandler;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * One entry of the TUNPSEDO table, which puts modules into pseudo-module groups: a module name or
 * a prefix of module names, the group it belongs to and the description of that group.
 */
public class TunpsedoRowModel extends MATTableRow implements IXmlAttrHandler {

	private String module = "";
	private String group = "";
	private String desc = "";

	Logger log = Logger.getLogger(this.getClass().getName());


	public TunpsedoRowModel(MATTableModel model) {
		super(model);
	}
	public TunpsedoRowModel() {
		this(null);
	}

	/**
	 * Returns a new row bound to the given model; a missing MODULE, GROUP or DESC leaves an empty
	 * string.
	 */
	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel model, String modelName) {

		TunpsedoRowModel result = new TunpsedoRowModel(model);

		String value = null;
		value = attr.getValue("MODULE");
		if(value!=null) result.module = value.trim();

		value = attr.getValue("GROUP");
		if(value!=null) result.group = value.trim();

		value = attr.getValue("DESC");
		if(value!=null) result.desc = value.trim();

		return result;
	}

	@Override
	protected Object[] getArray() {
		return new Object[] {module, group, desc, };
	}

	/**
	 * @return the module name, or the prefix of the module names, that belongs to the group
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @return the name of the pseudo-module group
	 */
	public String getGroup() {
		return group;
	}

	public String getDescription() {
		return desc;
	}
}
