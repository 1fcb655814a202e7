/*
 * Carries the index settings that AseneConfigReader.setParam fills from properties. The setters
 * are protected, so only this package and subclasses can change them, and only getIndexLocation is
 * public.
 */
package com.veldelin.asene.core;

public class AsConfigParam {
	private String indexLocation;
	private int maxBufferedDocs;
	private int ramBufferSize;
	/**
	 * Passed to IndexWriter.optimize after every commit in the index managers, which caps the
	 * segment count.
	 */
	private int maxNumSegments;
	/**
	 * When multiReader is on, IncIndexManager opens a new dated folder once its writer holds at
	 * least this many documents.
	 */
	private int maxNumDocs;
	private boolean isMaster=true;
	private boolean multiReader=false;
	/**
	 * Read by AseneFacade: "inc" picks IncIndexManager and "mul" picks MulIndexManager.
	 */
	private String indexManagerType;
	protected String getIndexManagerType() {
		return indexManagerType;
	}
	protected void setIndexManagerType(String indexManagerType) {
		this.indexManagerType = indexManagerType;
	}
	protected int getMaxNumDocs() {
		return maxNumDocs;
	}
	protected void setMaxNumDocs(int maxNumDocs) {
		this.maxNumDocs = maxNumDocs;
	}
	public String getIndexLocation() {
		return indexLocation;
	}
	protected void setIndexLocation(String indexLocation) {
		this.indexLocation = indexLocation;
	}
	protected int getMaxBufferedDocs() {
		return maxBufferedDocs;
	}
	protected void setMaxBufferedDocs(int maxBufferedDocs) {
		this.maxBufferedDocs = maxBufferedDocs;
	}
	protected int getRamBufferSize() {
		return ramBufferSize;
	}
	protected void setRamBufferSize(int ramBufferSize) {
		this.ramBufferSize = ramBufferSize;
	}
	protected boolean isMaster() {
		return isMaster;
	}
	protected void setMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}
	protected boolean isMultiReader() {
		return multiReader;
	}
	protected void setMultiReader(boolean multiReader) {
		this.multiReader = multiReader;
	}
	protected int getMaxNumSegments() {
		return maxNumSegments;
	}
	protected void setMaxNumSegments(int maxNumSegments) {
		this.maxNumSegments = maxNumSegments;
	}
}
