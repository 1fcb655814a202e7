/*
 * Fronts indexing and search. A master instance lazily builds either a single-writer manager or a
 * keyed multi-writer manager, chosen by the configured type, while every instance built from a
 * reader gets a SearchManager. The write methods are synchronized, build the manager on demand
 * when it is absent, and wrap IO failures in UncheckedIOException. Methods without a key work only
 * with the "inc" manager and those with a key only with the "mul" one; a call of the other kind
 * does nothing. Subclasses choose the analyzer through getAnalyzer, which is called while the
 * manager is built.
 */
package com.veldelin.asene.core;

import com.veldelin.asene.ext.score.ArtifactMultiDismensionScoreCounter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;

public abstract class AseneFacade {
	private static final String INDEX_MANAGER_TYPE_INC = "inc";
	private static final String INDEX_MANAGER_TYPE_MUL = "mul";
	private IncIndexManager incIndexManager=null;
	private MulIndexManager mulIndexManager=null;
	private SearchManager searchManager=null;
	private boolean isMaster=false;
	private AseneConfigReader reader = null;
	/**
	 * Leaves reader null and builds no manager, so initIndexWriter does nothing and no
	 * SearchManager exists.
	 */
	public AseneFacade(){
	}
	public AseneFacade(AseneConfigReader reader){
		this.isMaster=reader.isMaster();
		this.reader = reader;
		// Building the writer manager calls the subclass getAnalyzer from inside this constructor,
		// before any subclass fields are initialized.
		this.initIndexWriter();
		if(null==searchManager){
			searchManager=new SearchManager(reader);
		}
	}
	/**
	 * Does nothing for a non-master or when there is no reader. Any type other than "inc" or "mul"
	 * builds no manager, a null type throws NullPointerException, and an existing manager is kept.
	 */
	public synchronized void initIndexWriter(){
		if(isMaster&&null!=reader){
			if(reader.getIndexManagerType().equals(INDEX_MANAGER_TYPE_INC)){
				if(null==incIndexManager){
					incIndexManager=new IncIndexManager(reader, this.getAnalyzer());
				}
			}else{
				if(reader.getIndexManagerType().equals(INDEX_MANAGER_TYPE_MUL)){
					if(null==mulIndexManager){
						mulIndexManager=new MulIndexManager(reader, this.getAnalyzer());
					}
				}
			}
		}
	}
	public boolean isMaster() {
		return isMaster;
	}

	/**
	* Description:建立/修改索引
	 */
	public final synchronized void index(String _pk,Collection<Document> docs){
		// Lazily rebuilds the manager, for example after unlockIndexWriter cleared it; if it still
		// cannot be built, the call returns without indexing.
		try {
			if(null==incIndexManager){
				this.initIndexWriter();
			}
			if(null!=incIndexManager){
				incIndexManager.index(_pk, docs);
			}
		} catch (CorruptIndexException e) {
			// CorruptIndexException is an IOException subclass, so both branches wrap it the same
			// way.
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public final synchronized void index(String key,String _pk,Collection<Document> docs){
		try {
			if(null==mulIndexManager){
				this.initIndexWriter();
			}
			if(null!=mulIndexManager){
				// The key picks one sub-index, whose writer is opened on first use.
				mulIndexManager.index(mulIndexManager.getIndexWriter(key), _pk, docs);
			}
		} catch (CorruptIndexException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	/**
	* Description:删除单个索引
	 */
	public final synchronized void delete(Collection<Term> terms){
		try {
			if(null==incIndexManager){
				this.initIndexWriter();
			}
			if(null!=incIndexManager){
				incIndexManager.delete(terms);
			}
		} catch (CorruptIndexException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	/**
	* Description:删除多个索引
	 */
	public final synchronized void delete(String key,Collection<Term> terms){
		try {
			if(null==mulIndexManager){
				this.initIndexWriter();
			}
			if(null!=mulIndexManager){
				mulIndexManager.delete(mulIndexManager.getIndexWriter(key), terms);
			}
		} catch (CorruptIndexException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public final synchronized void delete(Term term){
		try {
			if(null==incIndexManager){
				this.initIndexWriter();
			}
			if(null!=incIndexManager){
				incIndexManager.delete(term);
			}
		} catch (CorruptIndexException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	/**
	* Description:删除多个索引
	 */
	public final synchronized void delete(String key,Term term){
		try {
			if(null==mulIndexManager){
				this.initIndexWriter();
			}
			if(null!=mulIndexManager){
				mulIndexManager.delete(mulIndexManager.getIndexWriter(key), term);
			}
		} catch (CorruptIndexException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	/**
	* Description:确定使用的分词器
	 */
	protected abstract Analyzer getAnalyzer();
	
	/**
	 * Description:刷新IndexSearcher
	 */
	public final void refreshIndexSearcher(){
		searchManager.createOrReopenIndexSearcher();
	}
	
	public final Document[] sortSearch(Query query, Sort sorter,int start,int limit){
		return this.searchManager.sortSearch(query,sorter,start, limit);
	} 
	public final Document[] search(Query query,ArtifactMultiDismensionScoreCounter am,int start,int limit){
		return this.searchManager.search(query,am, start, limit);
	}
	public final int size(Query query){
		return this.searchManager.size(query);
	}
	
        /**
         * Closes only the manager that matches the configured type and drops the reference, so the
         * next write call builds a fresh one through initIndexWriter.
         */
        public synchronized void unlockIndexWriter() {
            if (reader != null) {
                if (reader.getIndexManagerType().equals(INDEX_MANAGER_TYPE_INC)) {
                    if (incIndexManager != null) {
                        incIndexManager.unlockIndexWriter();
                        incIndexManager = null;
                    }
                } else if (reader.getIndexManagerType().equals(INDEX_MANAGER_TYPE_MUL)) {
                    if (mulIndexManager != null) {
                        mulIndexManager.unlockIndexWriter();
                        mulIndexManager = null;
                    }
                }
            }
        }
	
	
}
