package com.veldelin.asene.core.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.ReusableAnalyzerBase;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.standard.ClassicFilter;
import org.apache.lucene.analysis.standard.ClassicTokenizer;
import org.apache.lucene.util.Version;

/**
 * The classic grammar: e-mail addresses, host names and acronyms stay whole, then each token is
 * lower-cased. Unlike StandardAnalyzer, no stop words are removed.
 */
public final class ASStandardAnalyzer extends ReusableAnalyzerBase {
	private final Version matchVersion;

	public ASStandardAnalyzer(Version matchVersion) {
		this.matchVersion = matchVersion;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		Tokenizer source = new ClassicTokenizer(matchVersion, reader);
		return new TokenStreamComponents(source, new LowerCaseFilter(matchVersion, new ClassicFilter(source)));
	}
}
