/*
 * Demo that indexes eleven people records through the singleton facade and refreshes its index
 * searcher. It then runs query3 and prints each hit sorted by id, highest first. main uses only
 * query3; query1, query2 and query4 build alternative queries that search does not call.
 */
package com.veldelin.asene.test;

import com.veldelin.asene.core.AseneFacade;
import com.veldelin.asene.util.QueryUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;

public class MyTest {

	public static void main(String[] args) {

		AseneFacade asene = MyAseneFacade.getInstance();
		index(asene);
		// Runs after indexing so that the search below uses a refreshed searcher.
		asene.refreshIndexSearcher();
		
		search(asene);
	}
	
	/**
	 * @Title: index
	 * @Description: 索引
	 * @param asene    搜索门面
	 * @return void    返回类型
	 */
	public static void index(AseneFacade asene){
		People p1 = new People(1, "赵一鸣", "male", "研发");
		People p2 = new People(2, "钱二宝", "male", "研发");
		People p3 = new People(3, "胡图图", "female", "测试");
		People p4 = new People(4, "周三川", "female", "行政");
		People p5 = new People(5, "吴四海", "male", "研发");
		People p6 = new People(6, "郑五岳", "male", "研发");
		People p7 = new People(7, "陈六月", "female", "测试");
		People p8 = new People(8, "褚七七", "female", "客服");
		People p9 = new People(9, "蒋九九", "female", "测试");
		// Same name as p5 but a different id and department, so id is the key that keeps the two
		// records apart.
		People p10 = new People(10, "吴四海", "male", "网站");
		People p11 = new People(11, "沈十方", "male", "网站");
		
		// All records go into one list so index receives them as a single batch keyed on
		// IFields.ID.
		List<Document> docs = new ArrayList<Document>();
		docs.add(p1.toDoc());
		docs.add(p2.toDoc());
		docs.add(p3.toDoc());
		docs.add(p4.toDoc());
		docs.add(p5.toDoc());
		docs.add(p6.toDoc());
		docs.add(p7.toDoc());
		docs.add(p8.toDoc());
		docs.add(p9.toDoc());
		docs.add(p10.toDoc());
		docs.add(p11.toDoc());
		
		//增加索引
		asene.index(IFields.ID, docs);
	}
	
	/**
	 * @Title: search
	 * @Description: 搜索
	 * @param asene    搜索门面
	 * @return void    返回类型
	 */
	public static void search(AseneFacade asene){
		//查询
		Query query = query3();
		
		//结果排序
		SortField sort = new SortField(IFields.ID, SortField.LONG, true);
		// _id is sorted as a long with reverse set to true. With query3 on the records above, if
		// sex is indexed as one token per value, the males are ids 1, 2, 5, 6, 10 and 11, and they
		// print as 11, 10, 6, 5, 2, 1.
		Sort sorter = new Sort(sort);
		
		//结果集
		Document[] docs = asene.sortSearch(query, sorter, 0, Integer.MAX_VALUE);
		
		//打印查询结果
		for (Document doc : docs) {
			// Values are read back as stored strings; a field that is absent from the document
			// gives null and prints as "null".
			String id = doc.get(IFields.ID);
			String name = doc.get(IFields.NAME);
			String sex = doc.get(IFields.SEX);
			String department = doc.get(IFields.DEPARTMENT);
			
			System.out.println(id + "   " + name + "  " + sex + "  " + department);
		}
	}

	/**
	 * @Title: query1
	 * @Description: 查询姓名中含“王”的人
	 * @return Query    返回类型
	 */
	public static Query query1(){
		//判断条件
		BooleanQuery bQuery = new BooleanQuery();
		
		// No sample name contains 王, so this query finds no hits on the data from index.
		Query query1 = new TermQuery(new Term(IFields.NAME, "王"));
		
		QueryUtils.add(bQuery, query1, BooleanClause.Occur.MUST);
		
		System.out.println(bQuery);
		return bQuery;
	}
	
	/**
	 * @Title: query2
	 * @Description: 查询部门为“研发”的并且姓名中不含“王”的人
	 * @return Query    返回类型
	 */
	public static Query query2(){
		//判断条件
		BooleanQuery bQuery = new BooleanQuery();
		
		Query query1 = new TermQuery(new Term(IFields.DEPARTMENT, "研发"));
		Query query2 = new TermQuery(new Term(IFields.NAME, "王"));
		
		QueryUtils.add(bQuery, query1, BooleanClause.Occur.MUST);
		// A BooleanQuery with only MUST_NOT clauses matches nothing in Lucene, so the MUST clause
		// supplies the documents to exclude from.
		QueryUtils.add(bQuery, query2, BooleanClause.Occur.MUST_NOT);
		
		System.out.println(bQuery);
		return bQuery;
	}
	
	/**
	 * @Title: query3
	 * @Description: 查询性别为男的人
	 * @return Query    返回类型
	 */
	public static Query query3(){
		//判断条件
		BooleanQuery bQuery = new BooleanQuery();
		
		// The term must equal the indexed token exactly; "male" does not match the token "female".
		Query query1 = new TermQuery(new Term(IFields.SEX, "male"));
		
		QueryUtils.add(bQuery, query1, BooleanClause.Occur.MUST);
		
		System.out.println(bQuery);
		return bQuery;
	}
	
	/**
	 * @Title: query4
	 * @Description: 查询编号在0到5000之间（不含两端）的记录
	 * @return Query    返回类型
	 */
	public static Query query4(){
		//判断条件
		Query query = NumericRangeQuery.newLongRange(IFields.ID, 0l, 5000l, false, false);
		
		System.out.println(query);
		return query;
	}
	

}
