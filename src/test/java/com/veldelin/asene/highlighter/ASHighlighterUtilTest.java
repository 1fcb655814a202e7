/*
 * Checks ASHighlighterUtil.highlight with the IK analyzer: the demo output, a null result when the
 * term is absent, and a fragment that reaches the end of the text.
 */
package com.veldelin.asene.highlighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldelin.asene.StdOut;
import com.veldelin.asene.core.AnalyzerManager;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.junit.Test;

public class ASHighlighterUtilTest {

	/**
	 * Wraps matches in <b> tags, limits fragments to 20, and uses a term query on the empty field
	 * name.
	 */
	private static String highlight(String word, String content) {
		return ASHighlighterUtil.highlight("<b>", "</b>", new TermQuery(new Term("", word)), content, 20,
				AnalyzerManager.getIKAnalyzer());
	}

	@Test
	public void mainPrintsTheFirstFragmentMarkedUpAndGoingOn() {
		String out = StdOut.capture(() -> ASHighlighterUtil.main(new String[0]));
		// The demo marks up with <a> and ends in "..." because its fragment stops before the text
		// ends.
		assertEquals("近来，<a>中日</a>钓鱼岛矛盾再次呈现剑拔弩张之势...", out.trim());
	}

	@Test
	public void aTermNotInTheTextGivesNull() {
		assertNull(highlight("美国", "近来，中日钓鱼岛矛盾再次呈现剑拔弩张之势。"));
	}

	@Test
	public void aFragmentReachingTheEndHasNoEllipsisAndOverlappingWordsAreMarkedOnce() {
		// The overlapping words 钓鱼 and 钓鱼岛 become a single marked span, and no ellipsis follows
		// because the fragment reaches the text's end.
		assertEquals("近来，中日<b>钓鱼岛</b>矛盾。", highlight("钓鱼", "近来，中日钓鱼岛矛盾。"));
	}
}
