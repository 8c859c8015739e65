/*
 * Holds shared constant values for the plug-in and, at class load, builds the lookup tables used
 * for report handling. Report table names are tested against regular-expression matchers that
 * serve as keys in one map. Each matcher is paired with an IXmlAttrHandler row model instance. Two
 * further maps link certain row model classes to a subpage class and a subpage title. A fourth map
 * links dot-prefixed strings to command identifiers. The static initializer blocks fill every map
 * once, in source order, the first time the class is used. The getters return the maps themselves,
 * not copies.
 */
package com.ca.mat;

import com.ca.mat.rowmodels.AdabasStatementRowModel;
import com.ca.mat.rowmodels.CallStackInfoRowModel;
import com.ca.mat.rowmodels.CallerIdRowModel;
import com.ca.mat.rowmodels.CodeView4GLRowModel;
import com.ca.mat.rowmodels.CodeViewRowModel;
import com.ca.mat.rowmodels.DB2ViewRowModel;
import com.ca.mat.rowmodels.DataDetailRowModel;
import com.ca.mat.rowmodels.DataViewRowModel;
import com.ca.mat.rowmodels.DatacomStatementRowModel;
import com.ca.mat.rowmodels.DelayLocationRowModel;
import com.ca.mat.rowmodels.DelayViewRowModel;
import com.ca.mat.rowmodels.EndSectionRowModel;
import com.ca.mat.rowmodels.HistogramRowModel;
import com.ca.mat.rowmodels.IDMSDMLDelayRowModel;
import com.ca.mat.rowmodels.IDMSReportRowModel;
import com.ca.mat.rowmodels.IDMSViewRowModel;
import com.ca.mat.rowmodels.IMSReportRowModel;
import com.ca.mat.rowmodels.IMSStatementRowModel;
import com.ca.mat.rowmodels.IMSViewRowModel;
import com.ca.mat.rowmodels.IXmlAttrHandler;
import com.ca.mat.rowmodels.JVMInfoRowModel;
import com.ca.mat.rowmodels.LinkSuggestionsRowModel;
import com.ca.mat.rowmodels.ListingMetadataRowModel;
import com.ca.mat.rowmodels.ListingVerbsRowModel;
import com.ca.mat.rowmodels.LongNameTableRowModel;
import com.ca.mat.rowmodels.MQQueueActivityRowModel;
import com.ca.mat.rowmodels.MQQueueInfoRowModel;
import com.ca.mat.rowmodels.MQQueueManagerInfoRowModel;
import com.ca.mat.rowmodels.MQViewRowModel;
import com.ca.mat.rowmodels.ModViewRowModel;
import com.ca.mat.rowmodels.ModuleCsectInfoRowModel;
import com.ca.mat.rowmodels.MonitorHistoryRowModel;
import com.ca.mat.rowmodels.MonitorProfileRowModel;
import com.ca.mat.rowmodels.OverViewReportRowModel;
import com.ca.mat.rowmodels.PoolDatasetRowModel;
import com.ca.mat.rowmodels.PoolDetailRowModel;
import com.ca.mat.rowmodels.PoolViewRowModel;
import com.ca.mat.rowmodels.SSARowModel;
import com.ca.mat.rowmodels.TaskViewRowModel;
import com.ca.mat.rowmodels.TimeViewRowModel;
import com.ca.mat.rowmodels.TranViewRowModel;
import com.ca.mat.rowmodels.USSProcess2InitMap;
import com.ca.mat.rowmodels.USSViewFunctionsRowModel;
import com.ca.mat.rowmodels.USSViewProcessInfoRowModel;
import com.ca.mat.rowmodels.USSViewRowModel;
import com.ca.mat.rowmodels.VolumeStatisticsRowModel;
import com.ca.mat.rowmodels.WASDocumentRowModel;
import com.ca.mat.rowmodels.WASSQLRowModel;
import com.ca.mat.rowmodels.WASTranDelayRowModel;
import com.ca.mat.rowmodels.WASViewRowModel;
import com.ca.mat.rowmodels.overview.JobInformationRowModel;
import com.ca.mat.rowmodels.tuntables.ScheduleRowModel;
import com.ca.mat.rowmodels.tuntables.Tun4GLSRowModel;
import com.ca.mat.rowmodels.tuntables.TunListIRowModel;
import com.ca.mat.rowmodels.tuntables.TunListSRowModel;
import com.ca.mat.rowmodels.tuntables.TuncsectRowModel;
import com.ca.mat.rowmodels.tuntables.TundelayRowModel;
import com.ca.mat.rowmodels.tuntables.TundescRowModel;
import com.ca.mat.rowmodels.tuntables.TunexplRowModel;
import com.ca.mat.rowmodels.tuntables.TunmodlRowModel;
import com.ca.mat.rowmodels.tuntables.TunprofRowModel;
import com.ca.mat.rowmodels.tuntables.TunpsedoRowModel;
import com.ca.mat.rowmodels.tuntables.TunsqlRowModel;
import com.ca.mat.rowmodels.tuntables.TunsspRowModel;
import com.ca.mat.views.pages.AdabasPage;
import com.ca.mat.views.pages.DB2Page;
import com.ca.mat.views.pages.DataViewPage;
import com.ca.mat.views.pages.DatacomPage;
import com.ca.mat.views.pages.IDMSPage;
import com.ca.mat.views.pages.JVMPage;
import com.ca.mat.views.pages.USSViewPage;
import com.ca.mat.views.subpages.IMSStatementSubpage;
import com.ca.mat.views.subpages.QueueManagerActivitySubpage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the class keeps no per-instance state.
 */
public class Constants {
	static final String cacopyright = "Copyright \u00A9 2017 Example Corp"; //$NON-NLS-1$
	// ------------------------------------------------------------
	// - Icons
	// ------------------------------------------------------------
	public static final String PREFIX = "com.ca.mat.plugin."; //$NON-NLS-1$
	/**
	 * Each icon key is PREFIX plus a short name, so FILTER_ICON is the string
	 * com.ca.mat.plugin.filter. These are compile-time constants, which Java copies into the
	 * classes that use them, so changing PREFIX or a name only reaches those classes when they are
	 * recompiled.
	 */
	public static final String FILTER_ICON = PREFIX + "filter"; //$NON-NLS-1$
	public static final String ADD_SERVER_ICON = PREFIX + "addserver"; //$NON-NLS-1$
	public static final String NEXT_NODE_ICON = PREFIX + "nextnode"; //$NON-NLS-1$
	public static final String REFRESH_ICON = PREFIX + "refresh"; //$NON-NLS-1$
	public static final String SPLASH_ICON = PREFIX + "splash"; //$NON-NLS-1$
	public static final String SERVER_FAILED_ICON = PREFIX + "serverfailed"; //$NON-NLS-1$
	public static final String SERVER_RUNNING_ICON = PREFIX + "serverrunning"; //$NON-NLS-1$
	public static final String SERVER_CONNECTED_ICON = PREFIX + "serverconnected"; //$NON-NLS-1$
	public static final String SERVER_DISCONNECTED_ICON = PREFIX + "serverdisconnected"; //$NON-NLS-1$
	public static final String HELP_ICON = PREFIX + "help"; //$NON-NLS-1$
	public static final String MENU_ARROW_ICON = PREFIX + "menu"; //$NON-NLS-1$
	public static final String STATUS_ICON_ERROR = PREFIX + "statusError"; //$NON-NLS-1$
	public static final String STATUS_ICON_WARNING = PREFIX + "statusWarning"; //$NON-NLS-1$
	public static final String STATUS_ICON_INFO = PREFIX + "statusInfo"; //$NON-NLS-1$
	public static final String STATUS_ICON_OK = PREFIX + "statusOk"; //$NON-NLS-1$
	public static final String NEXT_ARROW = PREFIX + "next"; //$NON-NLS-1$
	public static final String PREV_ARROW = PREFIX + "prev"; //$NON-NLS-1$
	public static final String RIGHT_ARROW = PREFIX + "right"; //$NON-NLS-1$
	public static final String LEFT_ARROW = PREFIX + "left"; //$NON-NLS-1$
	public static final String CLEAR_TEXT_ICON = PREFIX + "clear"; //$NON-NLS-1$
	public static final String FOLD_DROPDOWN_ICON = PREFIX + "fold"; //$NON-NLS-1$
	public static final String DROPDOWN_ICON = PREFIX + "dropDown"; //$NON-NLS-1$
	public static final String SCHEDULES_ICON = PREFIX + "schedules"; //$NON-NLS-1$
	public static final String LOGIN_LOGO = PREFIX + "loginlogo"; //$NON-NLS-1$
	public static final String LOGIN_TITLE = PREFIX + "logintitle"; //$NON-NLS-1$

	// ------------------------------------------------------------
	// - View Ids
	// ------------------------------------------------------------
	public static final String VIEW_ERROR_LOG = "org.eclipse.pde.runtime.LogView"; //$NON-NLS-1$

	// ------------------------------------------------------------
	// - Preference Ids
	// ------------------------------------------------------------
	public static final String PREFERENCEPAGE_ID = "com.ca.mat.plugin.PreferencePage"; //Id of the preference page extension point //$NON-NLS-1$
	
	// ------------------------------------------------------------
	// - Rotating log file
	// ------------------------------------------------------------
	public static final int ROTATING_LOG_FILE_SIZE = 1024 * 10; // 10K
	/**
	 * Together with the size above, this gives a rotating log of five files with a size setting of
	 * 1024 × 10 = 10240 each.
	 */
	public static final int ROTATING_LOG_FILE_COUNT = 5;

	// ------------------------------------------------------------
	// - Date format used in the interface
	// ------------------------------------------------------------
	public final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd"); //$NON-NLS-1$
	/**
	 * The pattern letters follow SimpleDateFormat: yyyy is the four-digit year, MM the month, dd
	 * the day and HH the hour from 0 to 23. A time of 14:07:09 prints as 14:07:09 under
	 * TIME_FORMAT and as 14:07 under TIME_FORMAT_SHORT.
	 */
	public final static DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$
	/**
	 * A single S prints the milliseconds with no padding: 5 ms gives .5 and 123 ms gives .123, so
	 * the digits after the dot are not a fixed-width fraction.
	 */
	public final static DateFormat DATE_TIME_FORMAT_LONG = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S"); //$NON-NLS-1$
	public final static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss"); //$NON-NLS-1$
	public final static DateFormat TIME_FORMAT_LONG = new SimpleDateFormat("HH:mm:ss.S"); //$NON-NLS-1$
	public final static DateFormat TIME_FORMAT_SHORT = new SimpleDateFormat("HH:mm"); //$NON-NLS-1$


	/**
	 * Matcher does not override equals or hashCode, so keys compare by identity. Every
	 * createMatcher call adds a separate entry, even for a repeated regex, and a get with a newly
	 * built Matcher never finds an entry. This declaration must stay above the static blocks that
	 * call put, because Java rejects reading a static field before its declaration.
	 */
	private static final HashMap<Matcher,IXmlAttrHandler> CATableRowClassmap = new HashMap<Matcher,IXmlAttrHandler>();
	
	/**
	 * Returns the live map, so any change made through it is seen by every other user of
	 * Constants.
	 */
	public static HashMap<Matcher,IXmlAttrHandler> getCATableRowClassMap(){
		return CATableRowClassmap;
	}

	/**
	 * Compiles the regex and binds the matcher to empty input. To test a table name, the matcher
	 * must first be reset onto that name with Matcher.reset. A malformed regex throws
	 * PatternSyntaxException while the class initializes, which fails the whole class load.
	 */
	private static Matcher createMatcher(String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher("");
		return matcher;
	}
	
	// -------------------------------------------------------------------------
	// Overview
	// -------------------------------------------------------------------------
	static {
		// Each entry gets its own new row model object, so one class can serve several table names
		// without the tables sharing an instance. For example, CodeViewRowModel is registered for
		// the task, tran and IMS code tables.
		CATableRowClassmap.put(createMatcher("^OverView$"),new OverViewReportRowModel());
		CATableRowClassmap.put(createMatcher("^Job Information$"),new JobInformationRowModel());
	}
	
	// -------------------------------------------------------------------------
	// TASKVIEW tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^TaskView$"),new TaskViewRowModel());
		// Patterns ending in $ need the name to end there, as TaskView$ does. Under find or
		// lookingAt, a pattern without $ accepts any name that begins with its text, so Task Code
		// Details followed by extra words also matches.
		CATableRowClassmap.put(createMatcher("^Task Code Details"),new CodeViewRowModel());
		CATableRowClassmap.put(createMatcher("^Task Code Histogram"),new HistogramRowModel());
		CATableRowClassmap.put(createMatcher("^Task Callerid Details"),new CallerIdRowModel());
		CATableRowClassmap.put(createMatcher("^Task Delay Details"),new DelayViewRowModel());
		CATableRowClassmap.put(createMatcher("^Task Delay Locations"),new DelayLocationRowModel());
	}
	
	// -------------------------------------------------------------------------
	// TRANVIEW tables
	// -------------------------------------------------------------------------
	static {
		// Unlike TaskView$, this pattern has no $, so a longer name starting with TranView is also
		// accepted. It cannot collide with the Tran Code or Tran Delay prefixes, because those
		// names continue with a space after Tran.
		CATableRowClassmap.put(createMatcher("^TranView"),new TranViewRowModel());
		CATableRowClassmap.put(createMatcher("^Tran Code Details"),new CodeViewRowModel());
		CATableRowClassmap.put(createMatcher("^Tran Code Histogram"),new HistogramRowModel());
		CATableRowClassmap.put(createMatcher("^Tran Data Detail"),new DataViewRowModel());
		CATableRowClassmap.put(createMatcher("^Tran Delay Details"),new DelayViewRowModel());
		CATableRowClassmap.put(createMatcher("^Tran Delay Locations"),new DelayLocationRowModel());
		CATableRowClassmap.put(createMatcher("^Tran Callerid"),new CallerIdRowModel());
		CATableRowClassmap.put(createMatcher("^Call Stack Info"),new CallStackInfoRowModel());
	}
	
	// -------------------------------------------------------------------------
	// TIMEVIEW tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^TimeView$"),new TimeViewRowModel());
		CATableRowClassmap.put(createMatcher("^Monitor History File"),new MonitorHistoryRowModel());
		CATableRowClassmap.put(createMatcher("^Monitor Definition File"),new MonitorProfileRowModel());
	}

	// -------------------------------------------------------------------------
	// DELAYVIEW tables
	// -------------------------------------------------------------------------
	static {
		// The same row model class also handles the task and tran delay detail tables, each
		// through its own instance.
		CATableRowClassmap.put(createMatcher("^DelayView$"),new DelayViewRowModel());
		CATableRowClassmap.put(createMatcher("^Module-Csect Info$"),new ModuleCsectInfoRowModel());
	}
	
	// -------------------------------------------------------------------------
	// CODEVIEW4GL tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^CodeView Mode-4GL$"),new CodeView4GLRowModel());
	}

	// -------------------------------------------------------------------------
	// HISTOGRAM tables
	// -------------------------------------------------------------------------
	static {
		// The ^ anchor ties this pattern to the start of the name, so Task Code Histogram and Tran
		// Code Histogram do not match it and keep their own entries.
		CATableRowClassmap.put(createMatcher("^Histogram"),new HistogramRowModel());
	}

	// -------------------------------------------------------------------------
	// DATAVIEW tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^DataView$"),new DataViewRowModel());
		CATableRowClassmap.put(createMatcher("^Dataset Statistics$"),new DataDetailRowModel());
		CATableRowClassmap.put(createMatcher("^Volume Statistics$"),new VolumeStatisticsRowModel());
	}
	
	// -------------------------------------------------------------------------
	// DB2VIEW tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^DB2 View$"),new DB2ViewRowModel());
	}
	
	// -------------------------------------------------------------------------
	// ModVIEW tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^ModView$"),new ModViewRowModel());
		// The $ on ModView$ stops it from accepting ModView-Link Suggestions, so this longer name
		// always reaches LinkSuggestionsRowModel.
		CATableRowClassmap.put(createMatcher("^ModView-Link Suggestions$"),new LinkSuggestionsRowModel());
	}

	// -------------------------------------------------------------------------
	// POOLVIEW tables
	// -------------------------------------------------------------------------
	static {
		// These three names have no spaces and differ only after BufferPool, so each name matches
		// exactly one of the patterns.
		CATableRowClassmap.put(createMatcher("^BufferPoolTotals"),new PoolViewRowModel());
		CATableRowClassmap.put(createMatcher("^BufferPoolDetails"),new PoolDetailRowModel());
		CATableRowClassmap.put(createMatcher("^BufferPoolDSN"),new PoolDatasetRowModel());
	}

	// -------------------------------------------------------------------------
	// IMSVIEW tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^IMS TranNameView$"),new IMSViewRowModel());
		CATableRowClassmap.put(createMatcher("^IMS Statements$"),new IMSStatementRowModel());
		CATableRowClassmap.put(createMatcher("^IMS Region Information Report$"),new IMSReportRowModel());
		CATableRowClassmap.put(createMatcher("^IMS Code Detail"),new CodeViewRowModel());
		// A bare prefix: any table name that starts with the three letters SSA is handled by
		// SSARowModel.
		CATableRowClassmap.put(createMatcher("^SSA"),new SSARowModel());
	}
	// -------------------------------------------------------------------------
	// USSVIEW tables
	// -------------------------------------------------------------------------
	static {
		// The exact name USSView maps to USSProcess2InitMap, not to USSViewRowModel. This is why
		// both classes appear as keys in the subpage maps below.
		CATableRowClassmap.put(createMatcher("^USSView$"),new USSProcess2InitMap());
		CATableRowClassmap.put(createMatcher("^USSView Functions$"),new USSViewFunctionsRowModel());
		// The trailing space is part of the pattern, so the name must go on past Process. USSView
		// Process on its own does not match, while USSView Process followed by a space and more
		// text does.
		CATableRowClassmap.put(createMatcher("^USSView Process "),new USSViewProcessInfoRowModel());
	}
	// -------------------------------------------------------------------------
	// ADABAS tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^ADABAS Statements"),new AdabasStatementRowModel());
	}
	// -------------------------------------------------------------------------
	// DATACOM tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^DATACOM Statements"),new DatacomStatementRowModel());
	}
	// -------------------------------------------------------------------------
	// IDMS tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^IDMS Delays"),new IDMSViewRowModel());
		// IDMS Delays and IDMS DML Delays differ from the sixth character on, so neither prefix
		// matches the other name.
		CATableRowClassmap.put(createMatcher("^IDMS DML Delays"),new IDMSDMLDelayRowModel());
		CATableRowClassmap.put(createMatcher("^IDMS Global Information"),new IDMSReportRowModel());
	}
	// -------------------------------------------------------------------------
	// JVM tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^JVM Information$"),new JVMInfoRowModel());
	}
	// -------------------------------------------------------------------------
	// MQ View Tables
	// -------------------------------------------------------------------------
	static {
		// The spaced name must match exactly because of the $. The hyphenated pattern that follows
		// needs the name to go on past its trailing space.
		CATableRowClassmap.put(createMatcher("^MQ Series Activity$"),new MQViewRowModel());
		// Two name spellings, one with spaces and one with hyphens, map to the same row model
		// class. The "MQ Qmngr Activity" pair below works the same way.
		CATableRowClassmap.put(createMatcher("^MQ-Series-Activity Tran "),new MQViewRowModel());
		// The trailing space means MQ Queue Manager must be followed by more text. This pattern
		// and MQ Queue Info differ after MQ Queue, so they never overlap.
		CATableRowClassmap.put(createMatcher("^MQ Queue Manager "),new MQQueueManagerInfoRowModel());
		CATableRowClassmap.put(createMatcher("^MQ Qmngr Activity "),new MQQueueActivityRowModel());
		CATableRowClassmap.put(createMatcher("^MQ-Qmngr-Activity "),new MQQueueActivityRowModel());
		CATableRowClassmap.put(createMatcher("^MQ Queue Info "),new MQQueueInfoRowModel());
	}
	// -------------------------------------------------------------------------
	// WAS Report Tables
	// -------------------------------------------------------------------------
	static {
		// Two exact names share WASDocumentRowModel, each through its own instance.
		CATableRowClassmap.put(createMatcher("^WAS Environment Report$"),new WASDocumentRowModel());
		CATableRowClassmap.put(createMatcher("^WAS Garbage Collection$"),new WASDocumentRowModel());
		CATableRowClassmap.put(createMatcher("^WAS SQL"),new WASSQLRowModel());
		CATableRowClassmap.put(createMatcher("^WAS Tran Stats"),new WASViewRowModel());
		CATableRowClassmap.put(createMatcher("^WAS Tran Delay"),new WASTranDelayRowModel());
	}
	// -------------------------------------------------------------------------
	// Misc Report Tables
	// -------------------------------------------------------------------------
	static {
		CATableRowClassmap.put(createMatcher("^Long Name Table$"),new LongNameTableRowModel());
		// The exact name CSV COMPLETED goes to EndSectionRowModel like any other table name. No
		// special handling for it appears here.
		CATableRowClassmap.put(createMatcher("^CSV COMPLETED$"),new EndSectionRowModel());
		CATableRowClassmap.put(createMatcher("^Listing DSN Details$"),new ListingMetadataRowModel());
		CATableRowClassmap.put(createMatcher("^OFFSET STATEMENT MAP$"),new ListingVerbsRowModel());
	}
	// -------------------------------------------------------------------------
	// TUN Report Tables
	// -------------------------------------------------------------------------
	static {
		// TUNPSEDO and TUNDELAY must match the whole name, while the other TUN patterns in this
		// block are prefixes. TUNDELAY and TUNDESC part at their fifth letter, so they never
		// overlap.
		CATableRowClassmap.put(createMatcher("^TUNPSEDO$"),new TunpsedoRowModel());
		CATableRowClassmap.put(createMatcher("^TUNDELAY$"),new TundelayRowModel());
		CATableRowClassmap.put(createMatcher("^TUNDESC"),new TundescRowModel());
		CATableRowClassmap.put(createMatcher("^TUNMODL"),new TunmodlRowModel());
		CATableRowClassmap.put(createMatcher("^TUNCSECT"),new TuncsectRowModel());
		CATableRowClassmap.put(createMatcher("^TUN4GLS"),new Tun4GLSRowModel());
		CATableRowClassmap.put(createMatcher("^TUNSQL"),new TunsqlRowModel());
		CATableRowClassmap.put(createMatcher("^TUNEXPL"),new TunexplRowModel());
		// The same regex is registered in the misc block above. Because keys compare by identity,
		// both entries stay in the map, each with its own ListingVerbsRowModel. Apart from this
		// pair, which both lead to the same class, no table name can satisfy two patterns in this
		// map, so HashMap's unspecified iteration order does not change which row model a name
		// gets. New prefixes should keep this property.
		CATableRowClassmap.put(createMatcher("^OFFSET STATEMENT MAP$"),new ListingVerbsRowModel());

	}
	// -------------------------------------------------------------------------
	// LISTING Report Tables
	// -------------------------------------------------------------------------
	static{
		// TUNLISTS and TUNLISTI differ only in their last letter, so each name reaches exactly one
		// of the two row models.
		CATableRowClassmap.put(createMatcher("^TUNLISTS"),new TunListSRowModel());
		CATableRowClassmap.put(createMatcher("^Listing Verbs "),new ListingVerbsRowModel());
		CATableRowClassmap.put(createMatcher("^TUNLISTI"),new TunListIRowModel());
	}

	// -------------------------------------------------------------------------
	// TUNP Report Tables
	// -------------------------------------------------------------------------
	static{
		// Unlike the upper-case TUN patterns, this one is mixed case. Regex matching is
		// case-sensitive, so TUNPROF in capitals would not match it.
		CATableRowClassmap.put(createMatcher("^Tunprof User Profile"),new TunprofRowModel());
		CATableRowClassmap.put(createMatcher("^Server Active Parameters"),new TunsspRowModel());
		CATableRowClassmap.put(createMatcher("^Schedules"),new ScheduleRowModel());
	}

	/**
	 * This field is final with no initializer, so Java requires the static block below to assign
	 * it exactly once before any other use.
	 */
	private static final HashMap<Class,Class> subpageMapping;
	public static HashMap<Class,Class> getSubpageMapping()
	{
		return subpageMapping;
	}
	static
	{
		subpageMapping = new HashMap<Class,Class>();
		// Keys are row model classes, not instances. A lookup therefore needs the exact runtime
		// class, and a subclass of a listed class finds nothing.
		subpageMapping.put(DB2ViewRowModel.class, DB2Page.class);
		subpageMapping.put(DataViewRowModel.class, DataViewPage.class);
		subpageMapping.put(MQViewRowModel.class,QueueManagerActivitySubpage.class);
		subpageMapping.put(IMSStatementRowModel.class,IMSStatementSubpage.class);
		subpageMapping.put(IDMSViewRowModel.class,IDMSPage.class);
		subpageMapping.put(AdabasStatementRowModel.class, AdabasPage.class);
		subpageMapping.put(DatacomStatementRowModel.class, DatacomPage.class);
		subpageMapping.put(JVMInfoRowModel.class, JVMPage.class);
		subpageMapping.put(USSViewRowModel.class, USSViewPage.class);
		// Both USS row model classes open the same page, since the exact name USSView is
		// registered with USSProcess2InitMap.
		subpageMapping.put(USSProcess2InitMap.class, USSViewPage.class);
	}
	/**
	 * Holds the same ten keys as subpageMapping, so a class added to one map needs an entry in the
	 * other too.
	 */
	private static final HashMap<Class,String> subpageTitleMapping;
	public static HashMap<Class,String> getSubpageTitleMapping()
	{
		return subpageTitleMapping;
	}
	static
	{
		subpageTitleMapping = new HashMap<Class,String>();
		// Titles are plain display strings and do not have to match the table-name patterns. For
		// example, JVMInfoRowModel is titled JVM Applications while its table pattern is JVM
		// Information.
		subpageTitleMapping.put(DB2ViewRowModel.class, "DB2View");
		subpageTitleMapping.put(DataViewRowModel.class, "DataView");
		subpageTitleMapping.put(MQViewRowModel.class,"Queue Manager Activity");
		subpageTitleMapping.put(IMSStatementRowModel.class,"IMS Statements");
		subpageTitleMapping.put(IDMSViewRowModel.class,"IDMS Delays");
		subpageTitleMapping.put(AdabasStatementRowModel.class, "ADABAS Statements");
		subpageTitleMapping.put(DatacomStatementRowModel.class, "DATACOM Statements");
		subpageTitleMapping.put(JVMInfoRowModel.class, "JVM Applications");
		subpageTitleMapping.put(USSViewRowModel.class, "USSView");
		subpageTitleMapping.put(USSProcess2InitMap.class, "USSView");
	}
	/**
	 * Assigned once in the static block below and returned live by getDataViewAutonavMapping.
	 */
	private static final HashMap<String,String> autonavMap;

	public static HashMap<String, String> getDataViewAutonavMapping() {
		return autonavMap;
	}
	static
	{
		autonavMap = new HashMap<String,String>();
		// Each key begins with a period, and HashMap lookups are exact and case-sensitive. The key
		// is .Adabas in mixed case but .DB2 in capitals, so .ADABAS finds nothing. Values are
		// command identifier strings.
		autonavMap.put(".DB2","com.ca.mat.commands.analysis.dataview.db2statementdetails");
		autonavMap.put(".IMS", "com.ca.mat.commands.analysis.dataview.imsstatementdetailsall");
		autonavMap.put(".DCOM", "com.ca.mat.commands.analysis.dataview.datacomstatementdetails");
		autonavMap.put(".Adabas", "com.ca.mat.commands.analysis.dataview.adabasstatementdetails");
		autonavMap.put(".IDMS", "com.ca.mat.commands.analysis.dataview.idmsdelays");
		autonavMap.put(".MQ","com.ca.mat.commands.analysis.dataview.queuemanageractivity");
	}

	/**
	 * Keys under which preference values are stored. Renaming one means values saved under the old
	 * key are no longer found.
	 */
	public final static String PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED = "mat_eclipse_proper_close";
	public final static String PREFERENCE_INITIAL_CHEATSHEET = "mat_initial_cheatsheet";
	public static final String PREFERENCE_INITIAL_EXAMPLE = "mat_initial_display_example";

	/**
	 * Identifier string for the split-screen mode context.
	 */
	public static final String SPLIT_SCREEN_MODE_CONTEXT_ID = "com.ca.mat.splitscreenmode";

	/**
	 * Keystore type names, held as strings for use wherever a keystore of that type is requested.
	 */
	public static final String IBM_RACF_KEYSTORE_TYPE ="JCERACFKS";
	public static final String IBM_HW_RACF_KEYSTORE_TYPE ="JCECCARACFKS";
}
