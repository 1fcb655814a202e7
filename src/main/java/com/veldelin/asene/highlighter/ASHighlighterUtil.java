/*
 * Highlights query matches in a text. highlight builds a highlighter from a tag formatter, a term
 * scorer for the query and a fragmenter of the given size. It tokenizes the content with the
 * caller's analyzer and asks for the single best fragment, with matches wrapped in the tags. A
 * trailing "..." is added when that fragment, tags removed, is not the end of the content. A blank
 * result, or one left empty by a caught exception, comes back as null.
 */
package com.veldelin.asene.highlighter;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.highlight.DefaultEncoder;
import org.apache.lucene.search.highlight.InvalidTokenOffsetsException;
import org.wltea.analyzer.lucene.IKAnalyzer;

/**
 * @ClassName: ASHighlighterUtil
 * @Description: 对查询到的关键字做高亮处理
 * 
 */
public class ASHighlighterUtil {

    /**
     * Only one fragment is requested; SEPARATOR is also appended below when that fragment stops
     * before the end of the content.
     */
    private static final int MAX_NUM_FRAGMENTS = 1;

    private static final String SEPARATOR = "...";

    
    /**
     * @Title: highlight
     * @Description: 高亮处理
     * @param startTag
     *            高亮开始标签
     * @param endTag
     *            高亮结束标签
     * @param query
     *            查询条件
     * @param content
     *            原文
     * @param fragmentSize
     *            上下文总长度
     * @param analyzer
     *            分词器
     * @return String    返回类型
     */
    public static String highlight(String startTag, String endTag, Query query, String content, int fragmentSize, Analyzer analyzer) {
    	ASSimpleHTMLFormatter formatter = new ASSimpleHTMLFormatter(startTag, endTag);
		ASHighlighter highlighter = new ASHighlighter(formatter, new DefaultEncoder(), new ASQueryTermScorer(query));
		highlighter.setTextFragmenter(new ASSimpleFragmenter(fragmentSize));
		// The tokens come from the same content string that getBestFragments receives, so their
		// offsets point into it; the field name passed is empty.
		TokenStream tokenStream = analyzer.tokenStream("", new StringReader(content));
		String hightlightString = "";
		try {
			hightlightString = highlighter.getBestFragments(tokenStream, content, MAX_NUM_FRAGMENTS, SEPARATOR);
		} catch (IOException e) {
			// Errors are only printed; hightlightString then stays empty and becomes null below.
			e.printStackTrace();
		}catch (InvalidTokenOffsetsException e) {
			e.printStackTrace();
		}
		
		// Callers get null rather than an empty or whitespace-only string.
		if(hightlightString == null || hightlightString.trim().length() == 0){
			hightlightString = null;
		}else{
			// Both tags are removed as plain text. The stripped text is then compared with the end
			// of the original content.
			String tempString = hightlightString.replace(startTag, "").replace(endTag, "");
			// Example: if the fragment without tags is the last part of content, nothing is added;
			// a fragment taken from the middle of the text gets "..." appended.
			if(!content.endsWith(tempString)){
				hightlightString += SEPARATOR;
			}
		}	
	
		return hightlightString;
    }

    /**
     * Demo: highlights 中日 in a sample text with <a> tags, fragment size 20 and the IK analyzer,
     * and prints the result.
     */
    public static void main(String[] args) {
        Analyzer analyzer = new IKAnalyzer();
        String content = "近来，中日钓鱼岛矛盾再次呈现剑拔弩张之势，中日是否会因主权问题爆发战争的猜测也甚嚣尘上。美国海军战争学院专家撰文称，尽管中日爆发战争的可能性非常小，但是，一旦海战发生，日本可能会是最后的赢家。";
        String startTag = "<a>";
        String endTag = "</a>";
        // The term's field name is empty, the same empty name used when tokenizing inside
        // highlight.
        TermQuery query = new TermQuery(new Term("", "中日"));

        int fragmentSize = 20;

        String hightlightString = highlight(startTag, endTag, query, content, fragmentSize, analyzer);

        System.out.println(hightlightString);

    }
}
