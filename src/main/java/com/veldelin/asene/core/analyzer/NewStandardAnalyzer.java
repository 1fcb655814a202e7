package com.veldelin.asene.core.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.ReusableAnalyzerBase;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.standard.StandardFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.util.Version;

/**
 * The Unicode word break grammar, so "KGV-L-O8GGD1" gives kgv, l and o8ggd1, then each token is
 * lower-cased. No stop words are removed.
 */
public final class NewStandardAnalyzer extends ReusableAnalyzerBase {
	private final Version matchVersion;

	public NewStandardAnalyzer(Version matchVersion) {
		this.matchVersion = matchVersion;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		Tokenizer source = new StandardTokenizer(matchVersion, reader);
		return new TokenStreamComponents(source, new LowerCaseFilter(matchVersion, new StandardFilter(matchVersion, source)));
	}
}
