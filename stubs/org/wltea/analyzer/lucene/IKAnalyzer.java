/*
 * Stand-in for IK Analyzer's Lucene analyzer. The served ikanalyzer jar (2012_u6) holds the
 * segmenter and its dictionaries, but its org.wltea.analyzer.lucene classes are written for
 * Lucene 4 and fail on Lucene 3.4. This class compiles ahead of the jar's and hands the text to
 * the jar's IKSegmenter in its fine-grained mode.
 */
package org.wltea.analyzer.lucene;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.ReusableAnalyzerBase;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * Chinese words from IK's dictionaries, fine-grained: overlapping words are all given, such as
 * 钓鱼岛, 钓鱼 and 岛.
 */
public final class IKAnalyzer extends ReusableAnalyzerBase {

	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		return new TokenStreamComponents(new IKTokenizer(reader));
	}

	/**
	 * One token per lexeme, with its text and its offsets in the text.
	 */
	private static final class IKTokenizer extends Tokenizer {
		private final CharTermAttribute termAtt = addAttribute(CharTermAttribute.class);
		private final OffsetAttribute offsetAtt = addAttribute(OffsetAttribute.class);
		private final IKSegmenter segmenter;
		private int endPosition;

		IKTokenizer(Reader input) {
			super(input);
			segmenter = new IKSegmenter(input, false);
		}

		@Override
		public boolean incrementToken() throws IOException {
			clearAttributes();
			Lexeme lexeme = segmenter.next();
			if (lexeme == null) {
				return false;
			}
			termAtt.append(lexeme.getLexemeText());
			offsetAtt.setOffset(correctOffset(lexeme.getBeginPosition()), correctOffset(lexeme.getEndPosition()));
			endPosition = lexeme.getEndPosition();
			return true;
		}

		@Override
		public void reset(Reader input) throws IOException {
			super.reset(input);
			segmenter.reset(input);
			endPosition = 0;
		}

		@Override
		public void end() {
			int finalOffset = correctOffset(endPosition);
			offsetAtt.setOffset(finalOffset, finalOffset);
		}
	}
}
