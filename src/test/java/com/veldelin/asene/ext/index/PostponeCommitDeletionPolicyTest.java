/*
 * Checks which commit points survive when an index writer uses the configuration from
 * DefaultIndexWriterConfig. Two commits made moments apart both remain. A commit whose segments
 * file is dated an hour back is removed once the next commit happens.
 */
package com.veldelin.asene.ext.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldelin.asene.core.DefaultIndexWriterConfig;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexCommit;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PostponeCommitDeletionPolicyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Adds one stored, unanalyzed id document and commits it, so each call leaves one more commit
	 * point and its own segments file.
	 */
	private static void addAndCommit(IndexWriter writer) throws IOException {
		Document doc = new Document();
		doc.add(new Field("id", "1", Field.Store.YES, Field.Index.NOT_ANALYZED));
		writer.addDocument(doc);
		writer.commit();
	}

	@Test
	public void recentCommitsStay() throws IOException {
		Directory dir = FSDirectory.open(folder.getRoot());
		IndexWriter writer = new IndexWriter(dir, new DefaultIndexWriterConfig().config());
		addAndCommit(writer);
		addAndCommit(writer);
		// Both commits are fresh, so neither has passed the postponement and both are still
		// listed.
		assertEquals(2, IndexReader.listCommits(dir).size());
		writer.close();
	}

	@Test
	public void aCommitOlderThanThePostponementGoesAtTheNextCommit() throws IOException {
		Directory dir = FSDirectory.open(folder.getRoot());
		IndexWriter writer = new IndexWriter(dir, new DefaultIndexWriterConfig().config());
		addAndCommit(writer);
		String old = IndexReader.listCommits(dir).iterator().next().getSegmentsFileName();
		// Moves the first commit's segments file back by 60 * 60 * 1000 = 3,600,000 ms, making it
		// an hour old.
		new File(folder.getRoot(), old).setLastModified(System.currentTimeMillis() - 60 * 60 * 1000L);
		addAndCommit(writer);
		Collection<IndexCommit> commits = IndexReader.listCommits(dir);
		// After the second commit only one commit is left, and the next assertion shows it is the
		// new one.
		assertEquals(1, commits.size());
		assertFalse(old.equals(commits.iterator().next().getSegmentsFileName()));
		writer.close();
	}
}
