/*
 * Checks TermGroup on "a b a a c" with the whitespace analyzer: distinct terms in first-seen
 * order, the token total, and the repeats.
 */
package com.veldelin.asene.token;

import static org.junit.Assert.assertEquals;

import com.veldelin.asene.core.AnalyzerManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class TermGroupTest {

	@Test
	public void termsInfoListsDistinctAndRepeatedTermsWithCounts() throws IOException {
		Map<String, Object> info = TermGroup.getTermsInfo(AnalyzerManager.getWhitespaceAnalyzer(), null,
				new StringReader("a b a a c"));
		assertEquals(Arrays.asList("a", "b", "c"), info.get(TermGroup.TERM_LIST));
		assertEquals(5, info.get(TermGroup.TERM_COUNT_TOTAL));
		// 5 tokens minus 3 distinct terms leaves 2 repeats, both of them a, which the next list
		// holds once per repeat.
		assertEquals(2, info.get(TermGroup.TERM_COUNT_OVERLAP));
		assertEquals(Arrays.asList("a", "a"), info.get(TermGroup.TERM_LIST_OVERLAP));
		assertEquals(Arrays.asList("a", "b", "c"),
				TermGroup.getTerms(AnalyzerManager.getWhitespaceAnalyzer(), null, new StringReader("a b a a c")));
	}
}
