/*
 * Builds an IndexWriterConfig with fixed values: the shared standard analyzer, create-or-append
 * mode, a flush at 1000 buffered documents or 64 MB, and PostponeCommitDeletionPolicy. Each call
 * returns a new config.
 */
package com.veldelin.asene.core;

import com.veldelin.asene.ext.index.PostponeCommitDeletionPolicy;

import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.util.Version;

public class DefaultIndexWriterConfig {
	public IndexWriterConfig config(){
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_34, AnalyzerManager.getStandardAnalyzer());
		//索引创建类型
		config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
		//设置文档总量，满足之后会写入索引
		config.setMaxBufferedDocs(1000);
		//缓冲文档大小64M
		config.setRAMBufferSizeMB(64);
		//设置删除政策
		config.setIndexDeletionPolicy(new PostponeCommitDeletionPolicy());
		return config;
	}
}
