/*
 * Checks IndexReaderUtil lookups over an in-memory index: the int value stored for a key, and
 * every int value found for a key.
 */
package com.veldelin.asene.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldelin.asene.core.DefaultIndexWriterConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.RAMDirectory;
import org.junit.Test;

public class IndexReaderUtilTest {

	@Test
	public void intValuesOfTheDocumentsWithAKey() throws IOException {
		RAMDirectory dir = new RAMDirectory();
		IndexWriter writer = new IndexWriter(dir, new DefaultIndexWriterConfig().config());
		// Each row holds a _courseId key and a _buyCnt count; 8191 appears twice.
		String[][] rows = { { "8190", "5" }, { "8191", "7" }, { "8191", "9" } };
		for (String[] row : rows) {
			Document doc = new Document();
			doc.add(new Field("_courseId", row[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("_buyCnt", row[1], Field.Store.YES, Field.Index.NOT_ANALYZED));
			writer.addDocument(doc);
		}
		writer.close();
		IndexReader reader = IndexReader.open(dir);

		// The one document with key 8190 gives its count, parsed as an int.
		assertEquals(5, IndexReaderUtil.getIntValue("_courseId", "8190", "_buyCnt", reader));
		// A key that matches no document gives 0.
		assertEquals(0, IndexReaderUtil.getIntValue("_courseId", "1", "_buyCnt", reader));
		// Only the map's values are compared, as a set, so its keys and their order are not
		// checked.
		assertEquals(new HashSet<Integer>(Arrays.asList(7, 9)),
				new HashSet<Integer>(IndexReaderUtil.getIntValues("_courseId", "8191", "_buyCnt", reader).values()));
		// A key that matches no document gives an empty map.
		assertTrue(IndexReaderUtil.getIntValues("_courseId", "1", "_buyCnt", reader).isEmpty());
	}
}
