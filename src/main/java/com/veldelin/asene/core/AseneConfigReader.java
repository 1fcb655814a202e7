/*
 * Turns a Properties set into an AsConfigParam and exposes its values through public getters. A
 * subclass loads the properties in loadConfig and must call setParam before any getter is used,
 * since every getter reads the param field.
 */
package com.veldelin.asene.core;

import java.util.Properties;

public abstract class AseneConfigReader {
    public AsConfigParam param;
	/**
	 * Each of the eight keys must be present, because trim is called on its value. Numeric values
	 * must parse as int. The booleans are true only for "true" in any case, and any other text
	 * gives false.
	 */
	protected void setParam(Properties config){
		param = new AsConfigParam();
		param.setIndexLocation(config.getProperty("INDEX_LOCATION").trim());
		param.setMaxBufferedDocs(Integer.parseInt(config.getProperty("MAX_BUFFERED_DOCS").trim()));
		param.setRamBufferSize(Integer.parseInt(config.getProperty("RAM_BUFFER_SIZE").trim()));
		param.setMaxNumSegments(Integer.parseInt(config.getProperty("MAX_NUM_SEGMENTS").trim()));
		param.setMaxNumDocs(Integer.parseInt(config.getProperty("MAX_NUM_DOCS").trim()));
		param.setMaster(Boolean.valueOf(config.getProperty("IS_MASTER").trim()));
		param.setMultiReader(Boolean.valueOf(config.getProperty("MULTI_READER").trim()));
		param.setIndexManagerType(config.getProperty("INDEX_MANAGER_TYPE").trim());
	}
	protected abstract void loadConfig();
	public String getIndexLocation() {
		return param.getIndexLocation();
	}
	
	public int getMaxBufferedDocs() {
		return param.getMaxBufferedDocs();
	}
	
	public int getRamBufferSize() {
		return param.getRamBufferSize();
	}
	public int getMaxNumSegments() {
		return param.getMaxNumSegments();
	}

	public boolean isMaster() {
		return param.isMaster();
	}
	public boolean isMultiReader() {
		return param.isMultiReader();
	}
	public int getMaxNumDocs() {
		return param.getMaxNumDocs();
	}
	public String getIndexManagerType() {
		return param.getIndexManagerType();
	}
}
