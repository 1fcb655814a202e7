package com.veldelin.asene.test;

import com.veldelin.asene.core.AseneFacade;
import com.veldelin.asene.util.QueryUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.NumericField;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;

public class MyTest1 {


	public static void main(String[] args) {

		AseneFacade asene = MyAseneFacade.getInstance();
		
		index(asene);
	}

	
	
	/**
	 * @Title: index
	 * @Description: 索引
	 * @param asene    搜索门面
	 * @return void    返回类型
	 */
	public static void index(final AseneFacade asene){
		
		int mark = 0;
		int total = 10000;
		
		// indexOne returns the next start id, 500 higher each time: 20 batches covering ids 0 to
		// 9999.
		while (mark < total) {
			mark = indexOne(asene, mark);
		}
	}
	

	/**
	 * @Title: indexOne
	 * @Description: 索引一批（500条）文档
	 * @param asene
	 * @param mark
	 * @return int    下一批的起始编号
	 */
	public static int indexOne(final AseneFacade asene, int mark) {
		List<Document> docs = new ArrayList<Document>();
		
		// Batches are always 500 and are not capped at total, so a total that is not a multiple of
		// 500 overshoots to the next multiple.
		for (int i = 0; i < 500; i++) {
			Document doc = new Document();
			// Precision step 1. Numeric range queries on this field must use the same step.
			NumericField field = new NumericField(IFields.ID, 1, Field.Store.YES, true).setLongValue(mark + i);
			doc.add(field);
			docs.add(doc);
		}
		
		//增加索引
		asene.index(IFields.ID, docs);
		
		mark += docs.size();
		return mark;
	}

	/**
	 * @Title: search
	 * @Description: 搜索
	 * @param asene    搜索门面
	 * @return void    返回类型
	 */
	
	public static void search(final AseneFacade asene){
		//查询
		Query query = query();
				
		//结果排序
		SortField sort = new SortField(IFields.ID, SortField.LONG, true);
		Sort sorter = new Sort(sort);
				
		//结果集
		Document[] docs = asene.sortSearch(query, sorter, 0, Integer.MAX_VALUE);
				
		//打印查询结果
		for (Document doc : docs) {
			String id = doc.get(IFields.ID);
			System.out.println(id);
		}
	}
	
	/**
	 * @Title: query
	 * @Description: 查询姓名中含“王”的人
	 * @return Query    返回类型
	 */
	public static Query query(){
		//判断条件
		BooleanQuery bQuery = new BooleanQuery();
		
		// Documents indexed by this class hold only the ID field, so this name query finds nothing
		// among them.
		Query query1 = new TermQuery(new Term(IFields.NAME, "王"));
		
		QueryUtils.add(bQuery, query1, BooleanClause.Occur.MUST);
		
		System.out.println(bQuery);
		return bQuery;
	}
}
