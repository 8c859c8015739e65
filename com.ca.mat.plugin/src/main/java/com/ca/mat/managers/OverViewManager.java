/*
 * Keeps the latest row of each of four overview section types and hands one of them back.
 * addToStructure puts an incoming row into the field that matches its runtime type, replacing any
 * earlier row of that type; a row of none of the four types is ignored. getExistingSection returns
 * the first filled field in a fixed order: job information, job statistics, monitor statistics,
 * then system information.
 */
package com.ca.mat.managers;

import com.ca.mat.common.table.MATTableRow;
import com.ca.mat.rowmodels.overview.JobInformationRowModel;
import com.ca.mat.rowmodels.overview.JobStatisticsRowModel;
import com.ca.mat.rowmodels.overview.MonitorStatisticsRowModel;
import com.ca.mat.rowmodels.overview.OverViewRowModel;
import com.ca.mat.rowmodels.overview.SystemInformationRowModel;

public class OverViewManager {
	/** copy right statement	 */
	static final String cacopyright = "Copyright \u00a9 2017 CA" ;

	private JobInformationRowModel jobInformation = null;
	private JobStatisticsRowModel jobStatistics = null;
	private MonitorStatisticsRowModel monitorStatistics = null;
	private SystemInformationRowModel systemInformation = null;
	
	public OverViewManager() {
		super();
	}

	/**
	 * The checks are separate ifs, not else-ifs, so a row that is an instance of several of these
	 * types fills each matching field.
	 */
	public void addToStructure(MATTableRow row){
		if (row instanceof JobInformationRowModel) {
			this.jobInformation = (JobInformationRowModel) row;
		}
		if (row instanceof JobStatisticsRowModel) {
			this.jobStatistics = (JobStatisticsRowModel) row;
		}
		if (row instanceof MonitorStatisticsRowModel) {
			this.monitorStatistics = (MonitorStatisticsRowModel) row;
		}
		if (row instanceof SystemInformationRowModel) {
			this.systemInformation = (SystemInformationRowModel) row;
		}
	}	

	/**
	 * Returns an existing object 
	 * Otherwise null will be returned
	 * 
	 * @return the first section that has been set, or null
	 */
	public OverViewRowModel getExistingSection() {
		// Example: if only monitor statistics and system information were added, the monitor
		// statistics row is returned; null means nothing was added.
		if(this.jobInformation != null){
			return this.jobInformation;
		}
		if (this.jobStatistics != null) {
			return this.jobStatistics;
		}
		if (this.monitorStatistics != null) {
			return this.monitorStatistics;
		}
		if (this.systemInformation != null) {
			return this.systemInformation;
		}
		return null;
	}
}
