package com.veldelin.asene.core.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.ReusableAnalyzerBase;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.WhitespaceTokenizer;
import org.apache.lucene.util.Version;

/**
 * Splits at whitespace only, then lower-cases each token. No stop words are removed.
 */
public final class WhiteSpaceAndLowerCaseAnalyzer extends ReusableAnalyzerBase {
	private final Version matchVersion;

	public WhiteSpaceAndLowerCaseAnalyzer(Version matchVersion) {
		this.matchVersion = matchVersion;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		// matchVersion selects the tokenizer's rules for the Lucene version in use.
		Tokenizer source = new WhitespaceTokenizer(matchVersion, reader);
		// The tokenizer is both the source and the filter's input, so reuse only has to reset it
		// with a new reader.
		return new TokenStreamComponents(source, new LowerCaseFilter(matchVersion, source));
	}
}
