/*
 * Adds a clause to a BooleanQuery only when it has content, skipping a null clause or a
 * BooleanQuery with no clauses.
 */
package com.veldelin.asene.util;

import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

public class QueryUtils {

	public static void add(BooleanQuery query,Query term,BooleanClause.Occur occur){
		try {
			if (term != null) {
				boolean add = true;
				if (term instanceof BooleanQuery) {
					add = ((BooleanQuery) term).getClauses().length > 0;
				}				
				if (add) {
					// If this add goes past BooleanQuery's clause limit, TooManyClauses is caught
					// and query stays without the clause.
					query.add(term, occur);
				}
			}
		} catch (BooleanQuery.TooManyClauses e) {

		}
	}
}
