package com.veldelin.asene.test;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * @ClassName: People
 * @Description: 测试用的人员
 *
 */
public class People {
	
	private int id;
	
	private String name;
	
	private String sex;
	
	private String department;
	
	public People(int id, String name, String sex, String department) {
		this.id = id;
		this.name = name;
		this.sex = sex;
		this.department = department;
	}
	
	/**
	 * ID, SEX and DEPARTMENT are single untokenized terms, so the id can replace a person and the
	 * others match whole values. NAME is analyzed, so a query on one character finds it.
	 */
	public Document toDoc() {
		Document doc = new Document();
		doc.add(new Field(IFields.ID, String.valueOf(id), Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(IFields.NAME, name, Field.Store.YES, Field.Index.ANALYZED));
		doc.add(new Field(IFields.SEX, sex, Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(IFields.DEPARTMENT, department, Field.Store.YES, Field.Index.NOT_ANALYZED));
		return doc;
	}
}
