/*
 * Wraps a group of already-encoded text in the configured start and end tags; ASHighlighter calls
 * it for each token group.
 */
package com.veldelin.asene.highlighter;

/**
 * 
 * <p>
 * Title: ASSimpleHTMLFormatter.java
 * </p>
 * <p>
 * Description: 用开始和结束标签包裹命中的分词
 * </p>
 * 
 */
class ASSimpleHTMLFormatter {
    private String startTag;

    private String endTag;

    public ASSimpleHTMLFormatter(String startTag, String endTag) {
        this.startTag = startTag;
        this.endTag = endTag;
    }

    String highlightTerm(String originalText, float score) {
        // Groups scoring 0 or less come back unchanged, so unmatched text stays plain.
        if (score <= 0) {
            return originalText;
        }
        return startTag + originalText + endTag;
    }
}
