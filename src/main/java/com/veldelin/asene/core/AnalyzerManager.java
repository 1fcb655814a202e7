/*
 * Holds one shared instance of each analyzer, built once when the class loads, and hands it out
 * through static getters, so every caller of a getter gets the same object. The Lucene analyzers
 * are built for Version.LUCENE_34, the same version the IndexWriterConfig objects in this package
 * use. The IK analyzer takes no version. A main method tokenizes one sample string and prints its
 * terms.
 */
package com.veldelin.asene.core;

import com.veldelin.asene.core.analyzer.ASStandardAnalyzer;
import com.veldelin.asene.core.analyzer.LowerCaseAnalyzer;
import com.veldelin.asene.core.analyzer.NewStandardAnalyzer;
import com.veldelin.asene.core.analyzer.WhiteSpaceAndLowerCaseAnalyzer;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.util.Version;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class AnalyzerManager {
    private final static Analyzer fIKAnalyzer = new IKAnalyzer();
    private final static Analyzer fStandardAnalyzer = new StandardAnalyzer(Version.LUCENE_34);
    private final static Analyzer fASStandardAnalyzer = new ASStandardAnalyzer(Version.LUCENE_34);
    private final static Analyzer fWhitespaceAnalyzer = new WhitespaceAnalyzer(Version.LUCENE_34);
    private final static Analyzer fLowerCaseAnalyzer = new LowerCaseAnalyzer(Version.LUCENE_34);
    private final static Analyzer fNewStandardAnalyzer = new NewStandardAnalyzer(Version.LUCENE_34);
    private final static Analyzer fWhiteSpaceAndeLowerCaseAnalyzer= new WhiteSpaceAndLowerCaseAnalyzer(Version.LUCENE_34);
	public final static Analyzer getStandardAnalyzer() {
		return fStandardAnalyzer;
	}
	public final static Analyzer getASStandardAnalyzer(){
		return fASStandardAnalyzer;
	}
	public final static Analyzer getIKAnalyzer() {
		return fIKAnalyzer;
	}
    public static final Analyzer getWhitespaceAnalyzer() {
        return fWhitespaceAnalyzer;
    }
    public static final Analyzer getLowerCaseAnalyzer() {
        return fLowerCaseAnalyzer;
    }
    public static final Analyzer getNewStandardAnalyzer() {
        return fNewStandardAnalyzer;
    }
    
	public static Analyzer getWhiteSpaceAndeLowerCaseAnalyzer() {
		return fWhiteSpaceAndeLowerCaseAnalyzer;
	}
	public static void main(String[] args) throws IOException {
	    String text = "KGV-L-O8GGD1";
	     // Runs the sample through NewStandardAnalyzer; change the getter here to see how another
	     // analyzer splits the same text.
	     Analyzer analyzer = getNewStandardAnalyzer();
	        TokenStream tokenStream = analyzer.tokenStream(null, new StringReader(text));
	        // The attribute object is fetched once and refilled by each incrementToken call, so it
	        // is read inside the loop.
	        CharTermAttribute termAtt = tokenStream.getAttribute(CharTermAttribute.class);
	        while (tokenStream.incrementToken()) {
	                // Only the first length() chars of buffer() belong to the current term,
	                // because the buffer can be longer. Each term is printed with a trailing
	                // slash, all on one line.
	                System.out.print(new String(termAtt.buffer(), 0, termAtt.length()) + "/");
	        }
    }
}
