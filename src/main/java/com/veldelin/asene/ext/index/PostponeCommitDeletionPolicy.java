package com.veldelin.asene.ext.index;

import java.io.IOException;
import java.util.List;

import org.apache.lucene.index.IndexCommit;
import org.apache.lucene.index.IndexDeletionPolicy;

/**
 * Keeps the newest commit, and every older commit until it is older than POSTPONE_MILLIS by its
 * timestamp. A searcher that has not been refreshed yet, or a non-master reading the same
 * location, can still read a commit that the writer has moved past.
 */
public class PostponeCommitDeletionPolicy implements IndexDeletionPolicy {
	/** 延迟删除的时间(毫秒) */
	private static final long POSTPONE_MILLIS = 5 * 60 * 1000L;

	public void onInit(List<? extends IndexCommit> commits) throws IOException {
		onCommit(commits);
	}

	/**
	 * Commits come oldest first, so the last one is the newest and always stays.
	 */
	public void onCommit(List<? extends IndexCommit> commits) throws IOException {
		long expired = System.currentTimeMillis() - POSTPONE_MILLIS;
		for (int i = 0; i < commits.size() - 1; i++) {
			IndexCommit commit = commits.get(i);
			if (commit.getTimestamp() < expired) {
				commit.delete();
			}
		}
	}
}
