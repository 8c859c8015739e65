package com.ca.mat.rowmodels;

import com.ca.mat.common.table.FilterableTableRow;
import com.ca.mat.common.table.MATTableModel;
import com.ca.mat.common.table.MATTableRow;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Table row for one caller. Rows can be filtered by task, transaction, csect, module, offset,
 * DBRM, DBRM number or minor category. Rows can be summed with addRow.
 */
public class CallerIdRowModel extends MATTableRow implements IXmlAttrHandler, FilterableTableRow, Cloneable {
	/** copy right statement	 */
	static final String cacopyright = "Copyright \u00a9 2017 CA" ;
	/** source class for this pane; used for logging */
	private static final String sourceClass = CodeViewRowModel.class.getName();
	/** name of the '{@link #taskId}' field */
	public static final String TASK_ID = "taskId";
	/** name of the '{@link #csectId}' field */
	public static final String CSECT_ID = "csectId";
	/** name of the '{@link #moduleId}' field */
	public static final String MODULE_ID = "moduleId";
	/** name of the '{@link #minorCatId}' field */
	public static final String MINOR_CAT_ID = "minorCatId";
	/** name of the '{@link #tranId}' field */
	public static final String TRAN_ID = "ttran";
	/** name of the '{@link #tdbrm}' field */
	public static final String DBRM_ID = "tdbrm";
	/** name of the '{@link #tdbrmnr}' field */
	public static final String DBRMNR_ID = "tdbrmnr";
	/** name of the '{@link #offsetId}' field */
	public static final String OFFSET_ID = "offsetId";
	// logging definition
	Logger log = Logger.getLogger(sourceClass);
	Level baseLevel = log.getLevel();
	/** attribute 'OUTCALID' */
	private String outcalid = "";
	/** attribute 'OUTCCSCT' */
	private String outccsct = "";
	/** attribute 'OUTCOFF' */
	private String outcoff = "";
	/** attribute 'STMT' */
	private Integer stmt = null;
	/** attribute 'FUNCTION' */
	private String function = "";
	/** accumulated active percentage */
	private Double act = 0.0D;
	/** accumulated wait percentage */
	private Double wait = 0.0D;
	/** attribute 'PCT' */
	private Double total = 0.0D;
	/** attribute 'PGICCNT' */
	private int cnt = 0;
	/** attribute 'TTASKID' */
	private String taskId = null;
	/** attribute 'TTRAN' */
	private String tranId = null;
	/** attribute 'MODT' */
	private String moduleId = null;
	/** attribute 'CSET' */
	private String csectId = "";
	/** attribute 'OFFSET' */
	private String offsetId = null;
	/** attribute 'TDBRM' */
	private String tdbrm = null;
	/** attribute 'TDBRMNR' */
	private String tdbrmnr = null;
	/** attribute 'MINCAT' */
	private String minorCatId = null;
	
	private String locationName;
	
	public CallerIdRowModel(){
		this(null, "");
	}
	
	public CallerIdRowModel(MATTableModel dataset, String locationName) {
		super(dataset);
		this.locationName = locationName;
	}

	public CallerIdRowModel(MATTableModel dataset, String locationName, String callerId, String csect, String offset, String statement, String csectDesc) {
		super(dataset);
		this.locationName = locationName;
		outcalid = callerId;
		outccsct = csect;
		outcoff = offset;
		function = csectDesc;
	}
	
	@Override
	protected Object[] getArray() {
		return new Object[] {
				outcalid, outccsct, outcoff, stmt, function, total, act, wait, cnt};
	}

	@Override
	public MATTableRow handleAttributes(Attributes attr, MATTableModel dataset, String datasetName) {
		// The new row keeps datasetName as its location name. Missing attributes keep their
		// defaults: "" for the out fields, function and csect, and null for the other filter ids
		// and the statement.
		CallerIdRowModel result = new CallerIdRowModel(dataset, datasetName);
		
		String value = null;
		
		value = attr.getValue("FUNCTION");
		if (!(value==null)) {
			result.function = value.trim();	
		}
		value = attr.getValue("OUTCALID");
		if (!(value==null)) {
			result.outcalid = value.trim();	
		}
		value = attr.getValue("OUTCCSCT");
		if (!(value==null)) {
			result.outccsct = value.trim();	
		}
		value = attr.getValue("OUTCOFF");
		if (!(value==null)) {
			result.outcoff = value.trim();	
		}
		// Double.valueOf accepts surrounding spaces. Integer.valueOf for STMT and PGICCNT does
		// not, and throws NumberFormatException.
		value = attr.getValue("PCT");
		if (!(value==null)) {
			result.total = Double.valueOf(value);	
		}
		value = attr.getValue("STMT");
		if (!(value==null)) {
			result.stmt = Integer.valueOf(value);	
		}
		value = attr.getValue("PGICCNT");
		if (!(value==null)) {
			result.cnt = Integer.valueOf(value);	
		}
		value = attr.getValue("TTASKID");
		if (!(value==null)) {
			result.taskId = value.trim();	
		}
		value = attr.getValue("TTRAN");
		if (!(value==null)) {
			result.tranId= value.trim();	
		}
		value = attr.getValue("CSET");
		if (!(value==null)) {
			result.csectId= value.trim();	
		}
		value = attr.getValue("MODT");
		if (!(value==null)) {
			result.moduleId= value.trim();	
		}
		value = attr.getValue("OFFSET");
		if (!(value==null)) {
			result.offsetId= value.trim();	
		}
		value = attr.getValue("TDBRM");
		if (!(value==null)) {
			result.tdbrm= value.trim();	
		}
		value = attr.getValue("TDBRMNR");
		if (!(value==null)) {
			result.tdbrmnr= value.trim();	
		}
		value = attr.getValue("MINCAT");
		if (!(value==null)) {
			result.minorCatId= value.trim();	
		}

		return result;
	}
	
	@Override
	public boolean compliesWithFilter(String fieldName, Object filterObject) {
		// Matches only when the stored string equals the filter value exactly; a null field or a
		// null filter value never matches. The transaction key is "ttran", not a field name like
		// the other keys. Any other field name, including null, throws IllegalArgumentException.
		if(TASK_ID.equals(fieldName)) {
			if((taskId != null) && taskId.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else if(TRAN_ID.equals(fieldName)) {
			if((tranId != null) && tranId.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else if(CSECT_ID.equals(fieldName)) {
			if((csectId != null) && csectId.equals(filterObject)) {
				return true;
			}
			return false;
		}
		else if(MODULE_ID.equals(fieldName)) {
			if((moduleId != null) && moduleId.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else if(OFFSET_ID.equals(fieldName)) {
			if((offsetId != null) && offsetId.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else if(DBRM_ID.equals(fieldName)) {
			if((tdbrm != null) && tdbrm.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else if(DBRMNR_ID.equals(fieldName)) {
			if((tdbrmnr != null) && tdbrmnr.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else if(MINOR_CAT_ID.equals(fieldName)) {
			if((minorCatId != null) && minorCatId.equals(filterObject)) {
				return true;
			}
			return false;
		} 
		else {
			throw new IllegalArgumentException(String.format("Field name unknown or null: %s", fieldName));
		}
	}
	
	@Override
	public CallerIdRowModel clone(){
		// The copy starts with act, wait and cnt at zero and an empty location name. Only the fields
		// listed below are carried over.
		CallerIdRowModel result = new CallerIdRowModel();
		
		result.outcalid = this.outcalid;
		result.outccsct = this.outccsct;
		result.outcoff = this.outcoff;
		result.stmt = this.stmt;
		result.function = this.function;
		result.total = this.total;
		result.taskId = this.taskId;
		result.tranId = this.tranId;
		result.moduleId = this.moduleId;
		result.csectId = this.csectId;
		result.offsetId = this.offsetId;
		result.tdbrm = this.tdbrm;
		result.tdbrmnr = this.tdbrmnr;
		result.minorCatId = this.minorCatId;
		
		return result;
	}
	
	public void addTotal(double total){
		// Example: a total of 12.5 plus 2.5 gives 15.0. The fields start at 0.0, so the null
		// branch is taken only after a null was stored.
		this.total = ((this.total == null) ? (total) : this.total + total);
	}
	
	public void addActive(double active){
		this.act = ((this.act == null) ? (active) : this.act + active);
	}
	
	public void addWait(double wait){
		this.wait = ((this.wait == null) ? (wait) : this.wait + wait);
	}
	
	/**
	 * Adds the total, active and wait values of the given row to this row
	 * @param cIDRow row to add
	 */
	public void addRow(CallerIdRowModel cIDRow) {
		// Unboxes without null checks. The fields start at 0.0, and handleAttributes sets total
		// only from a parsed PCT. Example: totals of 10.0 and 5.5 give 15.5 in this row, and the
		// other row is left unchanged.
		this.total = this.total + cIDRow.total;
		this.act = this.act + cIDRow.act;
		this.wait = this.wait + cIDRow.wait;
	}
	
	/**
	 * This function return the name of the csect
	 * @return csect name
	 */
	public String getCsectId() {
		return csectId;
	}

	/**
	 * @return the outCsect
	 */
	public String getOutCsect() {
		return outccsct;
	}

	/**
	 * This function returns the outcalid
	 * @return outcalid of this row
	 */
	public String getOutModule(){
		return outcalid;
	}
	
	/**
	 * This function returns the offset of this row
	 * @return offset of this row
	 */
	public String getOutOffset(){
		return outcoff;
	}

	/**
	 * This function returns the taskid for this row
	 * @return taskID of this row
	 */
	public String getTaskId() {
		return taskId;
	}
	
	public void setStatement(Integer statement){
		this.stmt = statement;
	}
	
	public Integer getStatement(){
		return stmt;
	}
	
	public void setOutOffset(String offset){
		this.outcoff = offset;
	}
	
	/**
	 * The value is unboxed, so a null total would throw NullPointerException.
	 */
	public double getTotal(){
		return total;
	}
	
	public double getActive(){
		return act;
	}
	
	public double getWait(){
		return wait;
	}
	
	public void setCount(int cnt){
		this.cnt = cnt;
	}
	
	public int getCount(){
		return cnt;
	}
	
	/**
	 * Returns the same field as getOutModule.
	 */
	public String getOutcalid() {
		return outcalid;
	}

	public void setOutcalid(String outcalid) {
		this.outcalid = outcalid;
	}

	public String getOutccsct() {
		return outccsct;
	}

	public void setOutccsct(String outccsct) {
		this.outccsct = outccsct;
	}

	public String getOutcoff() {
		return outcoff;
	}

	public void setOutcoff(String outcoff) {
		this.outcoff = outcoff;
	}

}
