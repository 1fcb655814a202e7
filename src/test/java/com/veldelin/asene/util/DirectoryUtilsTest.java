/*
 * Checks DirectoryUtils: opening an index location that holds a leftover write.lock, copying a
 * directory into RAM, and listing subfolders. The listing covers only the first level, leaves out
 * plain files, and gives an empty list for a missing path.
 */
package com.veldelin.asene.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldelin.asene.core.DefaultIndexWriterConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createFSDirectoryClearsAStaleWriteLock() throws IOException {
		File location = folder.newFolder();
		// An empty write.lock left in the folder stands for a lock from a writer that never
		// closed.
		new File(location, "write.lock").createNewFile();
		FSDirectory directory = DirectoryUtils.createFSDirectory(location.getPath());
		IndexWriter writer = new IndexWriter(directory, new DefaultIndexWriterConfig().config());
		Document doc = new Document();
		doc.add(new Field("id", "1", Field.Store.YES, Field.Index.NOT_ANALYZED));
		writer.addDocument(doc);
		writer.close();
		// The one document written through the returned directory must be readable from the RAM
		// copy made by toRAMDirectory.
		assertEquals(1, IndexReader.open(DirectoryUtils.toRAMDirectory(directory)).numDocs());
	}

	@Test
	public void folderNamesAreTheDirectoriesDirectlyUnderTheLocation() throws IOException {
		File location = folder.newFolder();
		// inner sits a level too deep and file is not a directory, so neither may appear.
		new File(location, "a/inner").mkdirs();
		new File(location, "b").mkdir();
		new File(location, "file").createNewFile();
		List<String> names = DirectoryUtils.getFolderNames(location.getPath());
		// Sorted because the listing order is not fixed.
		Collections.sort(names);
		assertEquals(Arrays.asList("a", "b"), names);
		// A location that does not exist gives an empty list rather than an error.
		assertTrue(DirectoryUtils.getFolderNames(new File(location, "missing").getPath()).isEmpty());
	}
}
