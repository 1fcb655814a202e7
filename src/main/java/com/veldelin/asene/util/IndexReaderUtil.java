/*
 * Reads an int field value for documents that match a key term. It looks the value up in the
 * FieldCache array, which is indexed by internal document id. getIntValue uses only the first
 * matching document, while getIntValues maps the id of every matching document to its value. Both
 * methods load the whole field's int array for the reader before the lookup.
 */
package com.veldelin.asene.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.search.FieldCache;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class IndexReaderUtil {

	/**
	 * 获取Lucene符合条件的数值类型Field值(IntField)
	 * 
	 * @param privateKeyField
	 *            - 主键Field
	 * @param privateKeyValue
	 *            - 主键值
	 * @param searchField
	 *            - 搜索Field
	 * @param reader
	 *            - indexReader
	 * @return int - 获取的Field值(无符合的Field值时,返回0)
	 * @throws IOException
	 */
	public static int getIntValue(String privateKeyField,String privateKeyValue,
			String searchField, IndexReader reader) throws IOException {
		FieldCache fieldCache = FieldCache.DEFAULT;
		// FieldCache.DEFAULT caches the array per reader and field, so the first call parses the
		// field for every document and later calls with the same reader reuse it.
		int[] fullFieldValue = fieldCache.getInts(reader, searchField);
		
		//获取键所映的lucene内部id
		Term idTerm = new Term(privateKeyField, privateKeyValue);
		TermDocs termDocs = reader.termDocs(idTerm);
		int docId = -1;
		// Example: if key 8190 matches docs 4 and 9, docId is 4 and the result is
		// fullFieldValue[4]. With no match, docId stays -1 and 0 is returned, the same as a stored
		// 0.
		if(termDocs.next()){
			docId = termDocs.doc(); 
		}
		termDocs.close();
		//private key与lucene内部id映射失败
		return docId >= 0 ? fullFieldValue[docId] : 0;
	}
	
	/**
	 * 获取Lucene符合条件的数值类型Field值(int型)
	 * 
	 * @param privateKeyField
	 *            - 主键Field
	 * @param privateKeyValue
	 *            - 主键值
	 * @param searchField
	 *            - 搜索Field
	 * @param reader
	 *            - indexReader
	 * @return Map[int id,int value]
	 * @throws IOException
	 */
	public static Map<Integer,Integer> getIntValues(String privateKeyField,String privateKeyValue,
			String searchField, IndexReader reader) throws IOException {
		FieldCache fieldCache = FieldCache.DEFAULT;
		// The array is indexed by document id across the whole reader, so any id from termDocs can
		// index it directly.
		int[] fullFieldValue = fieldCache.getInts(reader, searchField);
		
		//获取键所映的lucene内部id
		Term idTerm = new Term(privateKeyField, privateKeyValue);
		TermDocs termDocs = reader.termDocs(idTerm);	
		Map<Integer,Integer> docValueMap = new HashMap<Integer,Integer>();
		int docId;
		int value;
		// Each matching document adds one entry; with no match, the map is returned empty.
		while(termDocs.next()){
			docId = termDocs.doc();
			value = fullFieldValue[docId];
			docValueMap.put(docId, value);
		}
		termDocs.close();
		
		return docValueMap;
	}
	
	public static void main(String[] args) throws IOException {
		String statisticPath = "C:/Users/demo/Desktop/deploy/course_statistic/statistic";
		Directory statisticDirectory = FSDirectory.open(new File(statisticPath));
		IndexReader statisticIndexReader = IndexReader.open(statisticDirectory);
		int buyCnt = IndexReaderUtil.getIntValue("_courseId","8190","_buyCnt",statisticIndexReader);
		System.out.println(buyCnt);
		Map<Integer,Integer> buyCnts = IndexReaderUtil.getIntValues("_courseId","8190","_buyCnt",statisticIndexReader);
		System.out.println(buyCnts);
	}
}
