/*
 * Checks how FrequentFactor counts whitespace-separated terms: the highest repeat count, the terms
 * above the threshold, and the terms that reach the maximum.
 */
package com.veldelin.asene.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldelin.asene.core.AnalyzerManager;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class FrequentFactorTest {

	private static FrequentFactor factor(String text) {
		return new FrequentFactor(AnalyzerManager.getWhitespaceAnalyzer(), null, new StringReader(text));
	}

	@Test
	public void repeatsAboveFourTenthsOfTheMaximumAreHighFrequency() {
		// Repeats after the first occurrence: a 5, c 3, b 2; the threshold is 5 * 0.4 = 2.
		FrequentFactor ff = factor("a a a a a a b b b c c c c d");
		assertEquals(5, ff.getMaxFreq());
		assertEquals(new HashSet<String>(Arrays.asList("a", "c")), new HashSet<String>(ff.getHighFreqTerms()));
		// Only a reaches the maximum of 5.
		assertEquals(Arrays.asList("a"), ff.getMaxFreqTerm());

		FrequentFactor none = factor("a b c");
		// When every term appears once, the maximum reads 1 and neither list holds any term.
		assertEquals(1, none.getMaxFreq());
		assertTrue(none.getHighFreqTerms().isEmpty() && none.getMaxFreqTerm().isEmpty());
	}
}
