/*
 * Pins down how each analyzer from AnalyzerManager tokenizes the same sample. It also checks the
 * tokens and offsets IK gives for Chinese, which ASHighlighter's grouping relies on.
 */
package com.veldelin.asene.core;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.junit.Test;

public class AnalyzerManagerTest {
	/**
	 * Mixed case, an address with a trailing comma and a hyphenated code make each analyzer split
	 * it differently.
	 */
	private static final String MIXED = "Mail TO bob@example.com, KGV-L-O8GGD1";

	private static List<String> terms(Analyzer analyzer, String text, boolean offsets) throws IOException {
		List<String> terms = new ArrayList<String>();
		TokenStream stream = analyzer.tokenStream(null, new StringReader(text));
		CharTermAttribute termAtt = stream.addAttribute(CharTermAttribute.class);
		OffsetAttribute offsetAtt = stream.addAttribute(OffsetAttribute.class);
		while (stream.incrementToken()) {
			terms.add(termAtt.toString() + (offsets ? "@" + offsetAtt.startOffset() + "-" + offsetAtt.endOffset() : ""));
		}
		return terms;
	}

	@Test
	public void eachAnalyzerSplitsTheSameTextItsOwnWay() throws IOException {
		// The whole input becomes one lower-cased token.
		assertEquals(Arrays.asList("mail to bob@example.com, kgv-l-o8ggd1"),
				terms(AnalyzerManager.getLowerCaseAnalyzer(), MIXED, false));
		assertEquals(Arrays.asList("mail", "to", "bob@example.com,", "kgv-l-o8ggd1"),
				terms(AnalyzerManager.getWhiteSpaceAndeLowerCaseAnalyzer(), MIXED, false));
		// The classic grammar keeps the address whole but splits the code only at its first
		// hyphen.
		assertEquals(Arrays.asList("mail", "to", "bob@example.com", "kgv", "l-o8ggd1"),
				terms(AnalyzerManager.getASStandardAnalyzer(), MIXED, false));
		// Word breaks split at the @ and at every hyphen.
		assertEquals(Arrays.asList("mail", "to", "bob", "example.com", "kgv", "l", "o8ggd1"),
				terms(AnalyzerManager.getNewStandardAnalyzer(), MIXED, false));
	}

	@Test
	public void ikGivesChineseWordsWithTheirOffsets() throws IOException {
		// 钓鱼 and 岛 cover the same characters as 钓鱼岛 and start before 5, so the highlighter groups
		// all three.
		assertEquals(Arrays.asList("中日@0-2", "钓鱼岛@2-5", "钓鱼@2-4", "岛@4-5", "矛盾@5-7"),
				terms(AnalyzerManager.getIKAnalyzer(), "中日钓鱼岛矛盾", true));
	}
}
