package com.veldelin.asene.core.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.KeywordTokenizer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.ReusableAnalyzerBase;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.util.Version;

/**
 * The whole field value as one lower-cased token, so codes and names match exactly but without
 * regard to case. No stop words are removed.
 */
public final class LowerCaseAnalyzer extends ReusableAnalyzerBase {
	private final Version matchVersion;

	public LowerCaseAnalyzer(Version matchVersion) {
		this.matchVersion = matchVersion;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		Tokenizer source = new KeywordTokenizer(reader);
		return new TokenStreamComponents(source, new LowerCaseFilter(matchVersion, source));
	}
}
