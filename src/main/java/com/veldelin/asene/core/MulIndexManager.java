/*
 * Manages one Lucene writer per caller-supplied key, each over its own folder location/key, opened
 * lazily by getIndexWriter and cached. The facade first fetches the writer for a key, then passes
 * it to index or delete, which commit and optimize down to maxNumSegments after every batch.
 * unlockIndexWriter closes all writers and clears their map, but the directories stay cached, so
 * the next getIndexWriter reopens writers on the same directory objects. The constructor opens
 * nothing.
 */
package com.veldelin.asene.core;

import com.veldelin.asene.ext.index.PostponeCommitDeletionPolicy;
import com.veldelin.asene.util.DirectoryUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.Version;

class MulIndexManager {
    private Map<String, IndexWriter> indexWriters = new HashMap<String, IndexWriter>();
    /**
     * Kept apart from indexWriters so that a directory outlives its writer across
     * unlockIndexWriter.
     */
    private Map<String, Directory> directories = new HashMap<String, Directory>();
    private String location;
    private AseneConfigReader configReader;
    private Analyzer analyzer;
    private int maxNumSegments;

    MulIndexManager(AseneConfigReader reader, Analyzer analyzer) {
        this.location = reader.getIndexLocation();
        this.configReader = reader;
        this.analyzer = analyzer;
        maxNumSegments = reader.getMaxNumSegments();
    }

    /**
     * Each writer gets a new config, which flushes when either the buffered-document count or the
     * RAM size in MB from the reader is reached.
     */
    private final IndexWriterConfig initIndexWriterConfig(AseneConfigReader configReader, Analyzer analyzer) {
        IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_34, analyzer);
        // 索引创建类型
        config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
        // 设置文档总量，满足之后会写入索引
        config.setMaxBufferedDocs(configReader.getMaxBufferedDocs());
        // 缓冲文档大小
        config.setRAMBufferSizeMB(configReader.getRamBufferSize());
        // 设置删除政策
        config.setIndexDeletionPolicy(new PostponeCommitDeletionPolicy());
        return config;
    }

    /**
     * Synchronized so that two callers with the same new key cannot open two writers on one
     * folder. The new writer commits at once, so the folder holds a commit point before any
     * document arrives.
     */
    protected synchronized IndexWriter getIndexWriter(String key) throws IOException {
        Directory directory = null;
        try {
            IndexWriter indexWriter = indexWriters.get(key);
            if (null == indexWriter) {
                directory = directories.get(key);
                if (null == directory) {
                    directory = DirectoryUtils.createFSDirectory(createPath(this.location, key));
                    directories.put(key, directory);
                }
                IndexWriterConfig indexWriterConfig = this.initIndexWriterConfig(configReader, analyzer);
                indexWriter = new IndexWriter(directory, indexWriterConfig);
                indexWriter.commit();
                indexWriters.put(key, indexWriter);
            }
            return indexWriter;
        } catch (IOException e) {
            if (null != directory) {
                // Closes the directory on failure, drops it from directories so that the next
                // call opens it again, and rethrows.
                directory.close();
                directories.remove(key);
            }
            throw e;
        }
    }

    /**
     * For example, location "idx" or "idx/" with key "a" both give "idx/a".
     */
    private String createPath(String oldPath, String key) {
        return oldPath
                + (oldPath.lastIndexOf("/") == oldPath.length() - 1 ? "" : "/") + key;
    }

    /**
     * Each document replaces any document with the same pk field value. The finally block commits
     * and merges the documents added before a failure even when the loop throws; the original
     * exception then reaches the caller unless commit or optimize throw instead.
     */
    protected void index(IndexWriter indexWriter, String pk, Collection<Document> docs) throws CorruptIndexException, IOException {
        try {
            for (Document document : docs) {
                String _pkValue = document.get(pk);
                indexWriter.updateDocument(new Term(pk, _pkValue), document);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            indexWriter.commit();
            indexWriter.optimize(this.maxNumSegments);
        }
    }

    protected void delete(IndexWriter indexWriter, Collection<Term> pks) throws CorruptIndexException, IOException {
        try {
            for (Term term : pks) {
                indexWriter.deleteDocuments(term);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            indexWriter.commit();
            indexWriter.optimize(this.maxNumSegments);
        }
    }

    /**
     * A single-term delete gets the same commit and merge, whether or not the delete throws.
     */
    protected void delete(IndexWriter indexWriter, Term pk) throws CorruptIndexException, IOException {
        try {
            indexWriter.deleteDocuments(pk);
        } catch (Exception e) {
            throw e;
        } finally {
            indexWriter.commit();
            indexWriter.optimize(this.maxNumSegments);
        }
    }

    /**
     * If a close throws, the loop stops, the trace is printed and the map is not reset, so the
     * remaining writers stay cached.
     */
    protected synchronized void unlockIndexWriter() {

        try {
            for (String key : indexWriters.keySet()) {
                IndexWriter indexWriter = indexWriters.get(key);
                indexWriter.close();
            }

            indexWriters = new HashMap<String, IndexWriter>();
        } catch (CorruptIndexException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
