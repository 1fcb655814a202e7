/*
 * Builds a small index in a temporary folder and runs CheckIndexUtil on it, capturing the report
 * it prints. An intact index is reported clean. Once one segment's files are deleted, the check
 * reports the damage and changes nothing. Passing true to the constructor drops the broken
 * segment, leaving the other segment's documents.
 */
package com.veldelin.asene.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veldelin.asene.StdOut;
import com.veldelin.asene.core.DefaultIndexWriterConfig;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckIndexUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** An index of two segments: _0 with one document, _1 with two. */
	private File twoSegments() throws IOException {
		File dir = folder.newFolder();
		IndexWriter writer = new IndexWriter(FSDirectory.open(dir), new DefaultIndexWriterConfig().config());
		for (int i = 0; i < 3; i++) {
			Document doc = new Document();
			doc.add(new Field("id", String.valueOf(i), Field.Store.YES, Field.Index.NOT_ANALYZED));
			writer.addDocument(doc);
			// Committing after the first document puts it alone in _0; the other two are flushed
			// together into _1 when the writer closes.
			if (i == 0) {
				writer.commit();
			}
		}
		writer.close();
		return dir;
	}

	private static int numDocs(File dir) throws IOException {
		IndexReader reader = IndexReader.open(FSDirectory.open(dir));
		try {
			return reader.numDocs();
		} finally {
			reader.close();
		}
	}

	@Test
	public void aCleanIndexIsReportedClean() throws IOException {
		File dir = twoSegments();
		// The check prints its report, so the text is captured from standard output.
		String out = StdOut.capture(() -> new CheckIndexUtil(dir.getPath()).check());
		assertTrue(out, out.contains("No problems were detected"));
		assertEquals(3, numDocs(dir));
	}

	@Test
	public void aDamagedIndexIsReportedAndFixedOnlyWithDoFix() throws IOException {
		File dir = twoSegments();
		// Removes _0's files while the segments file still lists _0.
		for (File file : dir.listFiles()) {
			if (file.getName().startsWith("_0.")) {
				file.delete();
			}
		}
		String out = StdOut.capture(() -> new CheckIndexUtil(dir.getPath()).check());
		assertTrue(out, out.contains("1 broken segments"));
		try {
			// The reader still cannot open, which shows a check without doFix left the index
			// unchanged.
			numDocs(dir);
			fail("the index was changed without doFix");
		} catch (IOException expected) {
		}

		// With doFix true the check drops _0 from the index, leaving the two documents of _1.
		new CheckIndexUtil(dir.getPath(), true).check();
		assertEquals(2, numDocs(dir));
	}
}
