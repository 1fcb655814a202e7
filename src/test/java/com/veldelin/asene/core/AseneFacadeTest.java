/*
 * Drives AseneFacade end to end on temporary folders: indexing, replacing by key, deleting,
 * reading several folders, a master and a non-master sharing one location, lock recovery, custom
 * ranking, paging and failures. Each facade comes from facade(), which writes a properties file
 * and loads it through MyAseneConfigReader. Changes show only after refreshIndexSearcher, so most
 * tests index, refresh, then assert.
 */
package com.veldelin.asene.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veldelin.asene.ext.score.ArtifactMultiDismensionScoreCounter;
import com.veldelin.asene.test.MyAseneConfigReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The facade as a user sets it up: a properties file, MyAseneConfigReader and a subclass choosing
 * the analyzer.
 */
public class AseneFacadeTest {
	/**
	 * Lower-case "book", as the standard analyzer indexes each doc() name.
	 */
	private static final Query BOOK = new TermQuery(new Term("name", "book"));
	/**
	 * Ids sort as strings; with single-digit ids that equals numeric order.
	 */
	private static final Sort BY_ID = new Sort(new SortField("id", SortField.STRING));
	/**
	 * A limit meaning all hits; SearchManager adds it to start as long.
	 */
	private static final int ALL = Integer.MAX_VALUE;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AseneFacade facade(String location, String type, boolean multiReader, boolean master) throws IOException {
		Properties config = new Properties();
		config.setProperty("INDEX_LOCATION", location);
		config.setProperty("MAX_BUFFERED_DOCS", "100");
		config.setProperty("RAM_BUFFER_SIZE", "16");
		config.setProperty("MAX_NUM_SEGMENTS", "1");
		// A limit of 2 makes the third document open a new folder in the multi-reader inc test.
		config.setProperty("MAX_NUM_DOCS", "2");
		config.setProperty("IS_MASTER", String.valueOf(master));
		config.setProperty("MULTI_READER", String.valueOf(multiReader));
		config.setProperty("INDEX_MANAGER_TYPE", type);
		File file = folder.newFile();
		OutputStream out = new FileOutputStream(file);
		config.store(out, null);
		out.close();
		// The anonymous subclass supplies the analyzer the facade indexes with.
		return new AseneFacade(new MyAseneConfigReader(file.getPath())) {
			@Override
			protected Analyzer getAnalyzer() {
				return AnalyzerManager.getStandardAnalyzer();
			}
		};
	}

	private static Document doc(String id, String name, int rank) {
		Document doc = new Document();
		doc.add(new Field("id", id, Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field("name", name, Field.Store.YES, Field.Index.ANALYZED));
		// rank is one untokenized term, so FieldCache can parse it as an int for the score
		// counter.
		doc.add(new Field("rank", String.valueOf(rank), Field.Store.YES, Field.Index.NOT_ANALYZED));
		return doc;
	}

	private static String[] fields(Document[] docs, String field) {
		String[] values = new String[docs.length];
		for (int i = 0; i < docs.length; i++) {
			values[i] = docs[i].get(field);
		}
		return values;
	}

	@Test
	public void incIndexesReplacesAndDeletes() throws IOException {
		AseneFacade asene = facade(folder.newFolder().getPath(), "inc", false, true);
		asene.index("id", Arrays.asList(doc("1", "red book", 0), doc("2", "blue book", 0), doc("3", "green book", 0)));
		asene.refreshIndexSearcher();
		assertEquals(3, asene.size(BOOK));

		// Indexing by key id replaces doc 1, so its name becomes "red pen" and it stops matching
		// book.
		asene.index("id", Arrays.asList(doc("1", "red pen", 0)));
		asene.delete(new Term("id", "2"));
		asene.refreshIndexSearcher();
		// Only 3 is left: 1 no longer says book and 2 is deleted.
		assertArrayEquals(new String[] { "3" }, fields(asene.sortSearch(BOOK, BY_ID, 0, ALL), "id"));

		asene.delete(Arrays.asList(new Term("id", "1"), new Term("id", "3")));
		asene.refreshIndexSearcher();
		// Summed so that one assertion shows both pen and book are gone.
		assertEquals(0, asene.size(new TermQuery(new Term("name", "pen"))) + asene.size(BOOK));
	}

	@Test
	public void mulKeepsOneIndexPerKeyAndSearchesThemAll() throws IOException {
		AseneFacade asene = facade(folder.newFolder().getPath(), "mul", true, true);
		// With no folders yet, the searcher stays null and size gives 0.
		asene.refreshIndexSearcher();
		assertEquals(0, asene.size(BOOK));
		// The same id 1 under keys a and b lands in separate indexes, so both are kept.
		asene.index("a", "id", Arrays.asList(doc("1", "a book", 0)));
		asene.index("b", "id", Arrays.asList(doc("1", "b book", 0)));
		asene.refreshIndexSearcher();
		assertEquals(2, asene.size(BOOK));

		asene.delete("a", new Term("id", "1"));
		asene.refreshIndexSearcher();
		assertArrayEquals(new String[] { "b book" }, fields(asene.sortSearch(BOOK, BY_ID, 0, ALL), "name"));

		asene.delete("b", Arrays.asList(new Term("id", "1")));
		asene.refreshIndexSearcher();
		assertEquals(0, asene.size(BOOK));
	}

	@Test
	public void incWithMultiReaderWritesIntoTodaysFolderAndStartsANewFolderAtMaxNumDocs() throws IOException {
		File location = folder.newFolder();
		AseneFacade asene = facade(location.getPath(), "inc", true, true);
		for (String id : new String[] { "1", "2", "3" }) {
			asene.index("id", Arrays.asList(doc(id, "book", 0)));
		}
		asene.refreshIndexSearcher();
		assertTrue(new File(location, new SimpleDateFormat("yyyy-MM-dd").format(new Date())).isDirectory());
		// Three documents with MAX_NUM_DOCS 2 give today's folder plus one more.
		assertEquals(2, location.list().length);
		assertEquals(3, asene.size(BOOK));
	}

	@Test
	public void nonMasterReadsWhatTheMasterWroteAndWritesNothing() throws IOException {
		String location = folder.newFolder().getPath();
		AseneFacade master = facade(location, "inc", false, true);
		AseneFacade slave = facade(location, "inc", false, false);
		master.index("id", Arrays.asList(doc("1", "book", 0), doc("2", "book", 0)));
		// The slave's searcher was opened before any index existed.
		assertEquals(0, slave.size(BOOK));
		slave.refreshIndexSearcher();
		assertEquals(2, slave.size(BOOK));

		// A non-master's index and delete change nothing, so the count stays 2.
		slave.index("id", Arrays.asList(doc("3", "book", 0)));
		slave.delete(new Term("id", "1"));
		slave.refreshIndexSearcher();
		assertEquals(2, slave.size(BOOK));
	}

	@Test
	public void unlockIndexWriterThenIndexAgain() throws IOException {
		AseneFacade asene = facade(folder.newFolder().getPath(), "inc", false, true);
		asene.index("id", Arrays.asList(doc("1", "book", 0)));
		// Clears the writer lock; indexing still works afterwards.
		asene.unlockIndexWriter();
		asene.index("id", Arrays.asList(doc("2", "book", 0)));
		asene.refreshIndexSearcher();
		assertEquals(2, asene.size(BOOK));
	}

	@Test
	public void counterRanksByWeightedFieldAndStartLimitCutTheWindow() throws IOException {
		AseneFacade asene = facade(folder.newFolder().getPath(), "inc", false, true);
		// With equal relevance r, rank weighted by 10 gives r+10, r+30 and r+20, so the order is
		// 2, 3, 1.
		asene.index("id", Arrays.asList(doc("1", "book", 1), doc("2", "book", 3), doc("3", "book", 2)));
		asene.refreshIndexSearcher();
		ArtifactMultiDismensionScoreCounter am = new ArtifactMultiDismensionScoreCounter();
		am.addDimension("rank", 10f);
		assertArrayEquals(new String[] { "2", "3", "1" }, fields(asene.search(BOOK, am, 0, ALL), "id"));
		// Start 1 and limit 1 take the second-ranked document.
		assertArrayEquals(new String[] { "3" }, fields(asene.search(BOOK, am, 1, 1), "id"));
		// By id the order is 1, 2, 3; start 1 skips 1.
		assertArrayEquals(new String[] { "2", "3" }, fields(asene.sortSearch(BOOK, BY_ID, 1, ALL), "id"));
		// Start 5 lies past all 3 hits, so nothing comes back.
		assertEquals(0, asene.sortSearch(BOOK, BY_ID, 5, 2).length);
	}

	@Test
	public void aDocumentThatCannotBeReadFailsTheCall() throws IOException {
		// A closed reader makes the text field fail when the writer reads it.
		StringReader closed = new StringReader("book");
		closed.close();
		Document unreadable = doc("2", "book", 0);
		unreadable.add(new Field("text", closed));
		AseneFacade inc = facade(folder.newFolder().getPath(), "inc", false, true);
		AseneFacade mul = facade(folder.newFolder().getPath(), "mul", true, true);
		// Both manager types report the failure as UncheckedIOException.
		assertThrows(UncheckedIOException.class, () -> inc.index("id", Arrays.asList(doc("1", "book", 0), unreadable, doc("3", "book", 0))));
		assertThrows(UncheckedIOException.class, () -> mul.index("a", "id", Arrays.asList(doc("1", "book", 0), unreadable, doc("3", "book", 0))));
	}

	@Test
	public void aDamagedIndexFailsTheCallAndIsOpenedAgainOnceRepaired() throws IOException {
		File incLocation = folder.newFolder();
		AseneFacade inc = facade(incLocation.getPath(), "inc", false, true);
		inc.unlockIndexWriter();
		File mulLocation = folder.newFolder();
		AseneFacade mul = facade(mulLocation.getPath(), "mul", true, true);
		new File(mulLocation, "a").mkdir();
		// A segments_1 file with junk bytes makes each folder look like an index that cannot be
		// read.
		File[] damaged = { new File(incLocation, "segments_1"), new File(mulLocation, "a/segments_1") };
		for (File segments : damaged) {
			OutputStream out = new FileOutputStream(segments);
			out.write("damaged".getBytes());
			out.close();
		}
		assertThrows(UncheckedIOException.class, () -> inc.index("id", Arrays.asList(doc("1", "book", 0))));
		assertThrows(UncheckedIOException.class, () -> mul.index("a", "id", Arrays.asList(doc("1", "book", 0))));

		// Once the damaged files are gone, the next index call creates a fresh index.
		for (File segments : damaged) {
			segments.delete();
		}
		inc.index("id", Arrays.asList(doc("1", "book", 0)));
		mul.index("a", "id", Arrays.asList(doc("1", "book", 0)));
		inc.refreshIndexSearcher();
		mul.refreshIndexSearcher();
		// One document each shows both indexes open again after the repair.
		assertEquals(2, inc.size(BOOK) + mul.size(BOOK));
	}
}
