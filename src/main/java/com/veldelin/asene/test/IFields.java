/*
 * Field names shared by the test code that indexes and searches people records.
 */
package com.veldelin.asene.test;

public interface IFields {
	
	public static final String ID = "_id";
	
	public static final String NAME = "_name";
	
	public static final String SEX = "_sex";
	
	public static final String DEPARTMENT = "_dep";
}
