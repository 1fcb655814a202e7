/*
 * Checks that QueryUtils.add skips a null query and a boolean query with no clauses, and adds any
 * other query with the given occur.
 */
package com.veldelin.asene.util;

import static org.junit.Assert.assertEquals;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.junit.Test;

public class QueryUtilsTest {

	@Test
	public void addSkipsNullAndEmptyBooleanQueries() {
		BooleanQuery query = new BooleanQuery();
		BooleanQuery nested = new BooleanQuery();
		QueryUtils.add(query, null, BooleanClause.Occur.MUST);
		// nested has no clauses yet, so this call adds nothing; once it gains a clause, the next
		// call adds it, so +(f:b) appears only once.
		QueryUtils.add(query, nested, BooleanClause.Occur.MUST);
		nested.add(new TermQuery(new Term("f", "b")), BooleanClause.Occur.SHOULD);
		QueryUtils.add(query, nested, BooleanClause.Occur.MUST);
		QueryUtils.add(query, new TermQuery(new Term("f", "a")), BooleanClause.Occur.MUST_NOT);
		assertEquals("+(f:b) -f:a", query.toString());
	}
}
