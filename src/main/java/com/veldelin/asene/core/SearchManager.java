package com.veldelin.asene.core;

import com.veldelin.asene.ext.score.ArtifactMultiDismensionScoreCounter;
import com.veldelin.asene.util.DirectoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Searches the index at the location, or with multiReader every index folder directly under it.
 * Readers are read-only and take no write lock, so a non-master can read what a master writes.
 * Until an index exists, searches give an empty array and size gives 0.
 */
class SearchManager {
    /**
     * Returned for a missing searcher or a failed search; being zero-length it can be shared by
     * every caller.
     */
    private static final Document[] NO_DOCUMENTS = new Document[0];
    private String location;
    private boolean multiReader;
    /**
     * Null while no index exists; each reopen replaces it with a new searcher rather than changing
     * it.
     */
    private IndexSearcher indexSearcher;

    SearchManager(AseneConfigReader reader) {
        this.location = reader.getIndexLocation();
        this.multiReader = reader.isMultiReader();
        // Opening here makes an existing index searchable as soon as the manager is built.
        this.createOrReopenIndexSearcher();
    }

    /**
     * Opens new readers on what is committed now, including folders created since, and closes the
     * old ones.
     */
    protected synchronized void createOrReopenIndexSearcher() {
        try {
            List<IndexReader> readers = new ArrayList<IndexReader>();
            if (multiReader) {
                // Each folder directly under the location is tried, and openReader skips a folder
                // that holds no index.
                for (String folder : DirectoryUtils.getFolderNames(location)) {
                    openReader(new File(location, folder), readers);
                }
            } else {
                openReader(new File(location), readers);
            }
            // The old reader is closed only after the field points at the new searcher.
            IndexSearcher oldSearcher = indexSearcher;
            if (readers.isEmpty()) {
                indexSearcher = null;
            } else if (multiReader) {
                indexSearcher = new IndexSearcher(new MultiReader(readers.toArray(new IndexReader[readers.size()])));
            } else {
                indexSearcher = new IndexSearcher(readers.get(0));
            }
            if (null != oldSearcher) {
                oldSearcher.getIndexReader().close();
            }
        } catch (IOException e) {
            // A failure before the swap leaves the previous searcher in place, and the error is
            // only printed.
            e.printStackTrace();
        }
    }

    private void openReader(File path, List<IndexReader> readers) throws IOException {
        Directory directory = FSDirectory.open(path);
        // A folder with no committed index adds nothing, so the list may end up empty.
        if (IndexReader.indexExists(directory)) {
            readers.add(IndexReader.open(directory, true));
        }
    }

    protected Document[] sortSearch(Query query, Sort sort, int start, int limit) {
        // One read of the field, so the whole call uses the same searcher even if a reopen
        // replaces it.
        IndexSearcher searcher = indexSearcher;
        if (null == searcher) {
            return NO_DOCUMENTS;
        }
        try {
            // start + limit is counted as long, since callers pass Integer.MAX_VALUE as limit.
            int numHits = (int) Math.max(1, Math.min((long) start + limit, searcher.maxDoc()));
            // Example: start 10, limit Integer.MAX_VALUE, maxDoc 50 gives min(2147483657, 50) =
            // 50; an empty index gives max(1, 0) = 1.
            return toDocuments(searcher, searcher.search(query, null, numHits, sort).scoreDocs, start, limit);
        } catch (IOException e) {
            e.printStackTrace();
            return NO_DOCUMENTS;
        }
    }

    /**
     * Every hit is scored again by am, then ordered from the highest score down.
     */
    protected Document[] search(Query query, ArtifactMultiDismensionScoreCounter am, int start, int limit) {
        IndexSearcher searcher = indexSearcher;
        if (null == searcher) {
            return NO_DOCUMENTS;
        }
        try {
            // Up to maxDoc hits are collected, so every match is re-scored and not only a top
            // page; the minimum of 1 covers an empty index.
            ScoreDoc[] scoreDocs = searcher.search(query, Math.max(1, searcher.maxDoc())).scoreDocs;
            for (ScoreDoc scoreDoc : scoreDocs) {
                // Example: relevance 0.5 and rank 3 with weight 10 give 0.5 + 30 = 30.5.
                scoreDoc.score = am.countScore(searcher.getIndexReader(), scoreDoc.doc, scoreDoc.score);
            }
            Arrays.sort(scoreDocs, new Comparator<ScoreDoc>() {
                public int compare(ScoreDoc a, ScoreDoc b) {
                    // The arguments are swapped, so higher scores come first.
                    return Float.compare(b.score, a.score);
                }
            });
            // The window is cut only after re-sorting, so paging follows the new scores.
            return toDocuments(searcher, scoreDocs, start, limit);
        } catch (IOException e) {
            e.printStackTrace();
            return NO_DOCUMENTS;
        }
    }

    protected int size(Query query) {
        IndexSearcher searcher = indexSearcher;
        if (null == searcher) {
            return 0;
        }
        try {
            // Only the count is needed, so one hit is collected; totalHits still counts every
            // match.
            return searcher.search(query, 1).totalHits;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private Document[] toDocuments(IndexSearcher searcher, ScoreDoc[] scoreDocs, int start, int limit) throws IOException {
        // Counted as long so that start + Integer.MAX_VALUE cannot overflow. Example: 3 hits,
        // start 1 gives end 3 and hits 1 and 2; start 5 runs no loop and gives an empty array.
        int end = (int) Math.min((long) start + limit, scoreDocs.length);
        List<Document> docs = new ArrayList<Document>();
        for (int i = start; i < end; i++) {
            docs.add(searcher.doc(scoreDocs[i].doc));
        }
        return docs.toArray(new Document[docs.size()]);
    }
}
