package com.veldelin.asene.core;

import com.veldelin.asene.ext.index.PostponeCommitDeletionPolicy;
import com.veldelin.asene.util.DirectoryUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.Version;

/**
 * Keeps one writer over one directory. With multiReader, the directory is a per-day folder, and
 * the writer is reopened once maxNumDocs is reached.
 */
class IncIndexManager {
    private int maxNumSegments;
    private Directory directory;
    private String location;
    private boolean multiReader;
    private IndexWriterConfig indexWriterConfig;
    private IndexWriter indexWriter;
    private AseneConfigReader configReader;
    private Analyzer analyzer;
    private int maxNumDocs;

    /**
     * An IOException here is thrown as UncheckedIOException, so AseneFacade keeps no manager and
     * builds it again on the next index or delete call.
     */
    IncIndexManager(AseneConfigReader reader, Analyzer analyzer) {
        this.location = reader.getIndexLocation();
        this.multiReader = reader.isMultiReader();
        this.configReader = reader;
        this.analyzer = analyzer;
        maxNumSegments = reader.getMaxNumSegments();
        maxNumDocs = reader.getMaxNumDocs();
        try {
            this.createIndexWriter(false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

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
     * On rollover, the old writer is closed and the new one opens in a new folder, whose name adds
     * the time to the current date. The open mode is CREATE_OR_APPEND.
     */
    private synchronized void createIndexWriter(boolean isModifyPath) throws IOException {
        this.directory = DirectoryUtils.createFSDirectory(createPath(this.location, isModifyPath));
        try {
            if (null == indexWriter) {
                this.indexWriterConfig = this.initIndexWriterConfig(configReader, analyzer);
                this.indexWriter = new IndexWriter(this.directory, this.indexWriterConfig);
                // The empty commit writes an index into a fresh directory, so it can be opened
                // before any document is added.
                this.indexWriter.commit();
            } else if (isModifyPath) {
                this.indexWriter.close();
                this.indexWriterConfig = this.initIndexWriterConfig(configReader, analyzer);
                this.indexWriter = new IndexWriter(this.directory, this.indexWriterConfig);
                this.indexWriter.commit();
            }
        } catch (IOException e) {
            // Closes the directory just opened, then rethrows.
            this.directory.close();
            throw e;
        }
    }

    /**
     * For example, "idx" and "idx/" both become "idx/". With multiReader, the current day is
     * appended in yyyy-MM-dd form, or yyyy-MM-dd-HHmmssSSS on rollover, with a trailing "/".
     */
    private String createPath(String oldPath, boolean isModifyPath) {
        String newPath = oldPath
                + (oldPath.lastIndexOf("/") == oldPath.length() - 1 ? "" : "/");

        if (this.multiReader == false) {
            return newPath;
        }

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(isModifyPath ? "yyyy-MM-dd-HHmmssSSS" : "yyyy-MM-dd");

        newPath += format.format(date) + "/";

        return newPath;
    }

    /**
     * Each document replaces any existing one with the same pk value. A failure stops the loop and
     * is thrown to the caller. The finally block still commits the documents already added, merges,
     * and checks for rollover.
     */
    protected void index(String pk, Collection<Document> docs) throws CorruptIndexException, IOException {
        try {
            for (Document document : docs) {
                String _pkValue = document.get(pk);
                this.indexWriter.updateDocument(new Term(pk, _pkValue), document);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            this.indexWriter.commit();
            // Runs after every call and merges the index down to at most maxNumSegments segments.
            this.indexWriter.optimize(this.maxNumSegments);
            createIndex();
        }
    }

    protected void delete(Collection<Term> pks) throws CorruptIndexException, IOException {
        try {
            for (Term term : pks) {
                this.indexWriter.deleteDocuments(term);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            this.indexWriter.commit();
            this.indexWriter.optimize(this.maxNumSegments);
            createIndex();
        }
    }

    protected void delete(Term pk) throws CorruptIndexException, IOException {
        try {
            this.indexWriter.deleteDocuments(pk);
        } catch (Exception e) {
            throw e;
        } finally {
            this.indexWriter.commit();
            this.indexWriter.optimize(this.maxNumSegments);
            createIndex();
        }
    }

    /**
     * 超过当前设置的最大文档数量，重新创建索引
     * @throws IOException
     */
    private void createIndex() throws IOException {
        // numDocs counts live documents after the commit. Without multiReader this never rolls
        // over.
        if (multiReader && this.indexWriter.numDocs() >= maxNumDocs) {
            createIndexWriter(true);
        }
    }

    protected synchronized void unlockIndexWriter() {

        try {
            // The writer is left null after this. AseneFacade drops the whole manager at the same
            // time.
            this.indexWriter.close();
            this.indexWriter = null;
        } catch (CorruptIndexException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
