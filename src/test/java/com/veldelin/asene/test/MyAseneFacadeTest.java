/*
 * Runs the MyTest demo against the MyAseneFacade singleton, whose index lives where the properties
 * file says. The index is wiped once before the class, and every test after that indexes into it
 * again. The tests check three things: the demo prints the same people on repeated runs, query2
 * finds the expected ids, and indexing an existing id replaces that person.
 */
package com.veldelin.asene.test;

import static org.junit.Assert.assertEquals;

import com.veldelin.asene.StdOut;
import com.veldelin.asene.core.AseneFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The demo as MyTest runs it: MyAseneFacade over src/DefaultAseneConfig.properties.
 */
public class MyAseneFacadeTest {

	/**
	 * Runs once for the whole class, so later tests share whatever the earlier ones indexed.
	 */
	@BeforeClass
	public static void clearIndex() {
		// MyTest1's numeric ids in the same index would break the LONG sort.
		delete(new File(new MyAseneConfigReader("src/DefaultAseneConfig.properties").getIndexLocation()));
	}

	/**
	 * Deletes depth first, because a directory can be removed only once it is empty. listFiles
	 * gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}

	private static List<String> search(AseneFacade asene, Query query) {
		List<String> ids = new ArrayList<String>();
		// Sorts by the id field read as a long, reversed so the highest id comes first, and asks
		// for hits from 0 up to Integer.MAX_VALUE, which means all of them.
		for (Document doc : asene.sortSearch(query, new Sort(new SortField(IFields.ID, SortField.LONG, true)), 0, Integer.MAX_VALUE)) {
			ids.add(doc.get(IFields.ID));
		}
		return ids;
	}

	@Test
	public void myTestPrintsTheMalePeopleHighestIdFirstOnEveryRun() {
		String first = StdOut.capture(() -> MyTest.main(new String[0]));
		// Running the demo a second time re-indexes the same people, so equal output shows that
		// nothing was duplicated.
		String second = StdOut.capture(() -> MyTest.main(new String[0]));
		assertEquals(first, second);
		List<String> ids = new ArrayList<String>();
		for (String line : first.split("\r?\n")) {
			// Only result lines contain three spaces, and each begins with the id followed by a
			// space.
			if (line.contains("   ")) {
				ids.add(line.substring(0, line.indexOf(' ')));
			}
		}
		assertEquals(Arrays.asList("11", "10", "6", "5", "2", "1"), ids);
	}

	@Test
	public void query2FindsTheResearchDepartment() {
		AseneFacade asene = MyAseneFacade.getInstance();
		MyTest.index(asene);
		// The refresh lets the searcher see the documents just indexed.
		asene.refreshIndexSearcher();
		assertEquals(Arrays.asList("6", "5", "2", "1"), search(asene, MyTest.query2()));
	}

	@Test
	public void reindexingAnIdReplacesThePerson() {
		AseneFacade asene = MyAseneFacade.getInstance();
		MyTest.index(asene);
		// Indexing keyed on IFields.ID with id 3 again replaces the stored person.
		asene.index(IFields.ID, Arrays.asList(new People(3, "王图图", "female", "测试").toDoc()));
		asene.refreshIndexSearcher();
		assertEquals(Arrays.asList("3"), search(asene, MyTest.query1()));
		// Exactly one document now has id 3, so the old one was removed rather than kept
		// alongside.
		assertEquals(1, asene.size(new TermQuery(new Term(IFields.ID, "3"))));
	}
}
