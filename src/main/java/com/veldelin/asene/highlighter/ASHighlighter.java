/*
 * Rebuilds the text with query terms marked up and returns its best-scoring fragments.
 * getBestFragments walks the token stream once and merges overlapping tokens into groups.
 * appendGroup writes each group as encoded text since the last group, then the group passed
 * through the formatter with its summed score. At group boundaries the fragmenter decides when a
 * new fragment starts. The scorer's per-fragment score is shared state: startFragment resets it,
 * getTokenScore adds to it, and it is read when a fragment closes. setTextFragmenter must be
 * called before getBestFragments, and all fragments index into one StringBuilder.
 */
package com.veldelin.asene.highlighter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.search.highlight.Encoder;
import org.apache.lucene.search.highlight.InvalidTokenOffsetsException;

/**
 * 
 * <p>
 * Title: ASHighlighter.java
 * </p>
 * <p>
 * Description: 标记文本中的查询词并选出得分最高的片段
 * </p>
 * 
 */
class ASHighlighter {
    private ASSimpleHTMLFormatter formatter;

    private Encoder encoder;

    private ASQueryTermScorer fragmentScorer;

    private ASSimpleFragmenter textFragmenter;

    public ASHighlighter(ASSimpleHTMLFormatter formatter, Encoder encoder, ASQueryTermScorer fragmentScorer) {
        this.formatter = formatter;
        this.encoder = encoder;
        this.fragmentScorer = fragmentScorer;
    }

    public void setTextFragmenter(ASSimpleFragmenter textFragmenter) {
        this.textFragmenter = textFragmenter;
    }

    /**
     * Tokens that overlap (IK gives 钓鱼岛, 钓鱼 and 岛 over the same characters) form one group,
     * marked up once if any of them scores. The best maxNumFragments fragments that score above 0
     * come back in text order, joined by separator, or "" when none scores.
     */
    public String getBestFragments(TokenStream tokenStream, String text, int maxNumFragments, String separator)
            throws IOException, InvalidTokenOffsetsException {
        CharTermAttribute termAtt = tokenStream.addAttribute(CharTermAttribute.class);
        OffsetAttribute offsetAtt = tokenStream.addAttribute(OffsetAttribute.class);
        // The stream must be reset before the first incrementToken.
        tokenStream.reset();
        // The scorer binds to the same term attribute, so it sees each token as this loop advances
        // it.
        fragmentScorer.init(tokenStream);
        textFragmenter.start();

        StringBuilder newText = new StringBuilder();
        List<ASTextFragment> docFrags = new ArrayList<ASTextFragment>();
        // The first fragment starts at 0 with number 0; later numbers are docFrags.size(), so they
        // are list indexes.
        ASTextFragment currentFrag = new ASTextFragment(newText, 0, 0);
        fragmentScorer.startFragment();
        docFrags.add(currentFrag);

        int lastEndOffset = 0;
        boolean inGroup = false;
        int groupStart = 0;
        int groupEnd = 0;
        float groupScore = 0;
        while (tokenStream.incrementToken()) {
            // An offset past the text would make substring fail later, so it is rejected here.
            if (offsetAtt.endOffset() > text.length() || offsetAtt.startOffset() > text.length()) {
                throw new InvalidTokenOffsetsException("Token " + termAtt.toString()
                        + " exceeds length of provided text sized " + text.length());
            }
            // A token starting at or past the group's end closes the group. From IK: 钓鱼岛@2-5,
            // 钓鱼@2-4 and 岛@4-5 all start before 5 and form one group 2-5, and 矛盾@5-7 closes it.
            // Fragments split only here, so a group never spans two fragments.
            if (inGroup && offsetAtt.startOffset() >= groupEnd) {
                lastEndOffset = appendGroup(newText, text, lastEndOffset, groupStart, groupEnd, groupScore);
                inGroup = false;
                // The text before this token goes to the fragment that this token starts.
                if (textFragmenter.isNewFragment(offsetAtt.startOffset())) {
                    currentFrag.setScore(fragmentScorer.getFragmentScore());
                    currentFrag.textEndPos = newText.length();
                    currentFrag = new ASTextFragment(newText, newText.length(), docFrags.size());
                    fragmentScorer.startFragment();
                    docFrags.add(currentFrag);
                }
            }
            if (!inGroup) {
                inGroup = true;
                groupStart = offsetAtt.startOffset();
                groupEnd = offsetAtt.endOffset();
                groupScore = 0;
            } else {
                // A later token can reach further than the first one, so the group grows to the
                // widest end.
                groupEnd = Math.max(groupEnd, offsetAtt.endOffset());
            }
            // Weights are summed across the group, so one matching token marks the whole group.
            groupScore += fragmentScorer.getTokenScore();
        }
        // The last group has no following token to close it.
        if (inGroup) {
            lastEndOffset = appendGroup(newText, text, lastEndOffset, groupStart, groupEnd, groupScore);
        }
        // The tail after the last group, or the whole text when the stream gave no tokens.
        newText.append(encoder.encodeText(text.substring(lastEndOffset)));
        currentFrag.setScore(fragmentScorer.getFragmentScore());
        currentFrag.textEndPos = newText.length();
        tokenStream.end();
        tokenStream.close();

        // Every fragment is offered, and the queue, sized by maxNumFragments, decides which are
        // kept.
        ASFragmentQueue fragQueue = new ASFragmentQueue(maxNumFragments);
        for (ASTextFragment frag : docFrags) {
            fragQueue.insertWithOverflow(frag);
        }
        List<ASTextFragment> bestFrags = new ArrayList<ASTextFragment>();
        while (fragQueue.size() > 0) {
            ASTextFragment frag = fragQueue.pop();
            // Zero-score fragments are dropped, so a text with no query term gives "".
            if (frag.getScore() > 0) {
                bestFrags.add(frag);
            }
        }
        Collections.sort(bestFrags, new Comparator<ASTextFragment>() {
            public int compare(ASTextFragment fragA, ASTextFragment fragB) {
                // fragNum values are small list indexes, so the subtraction cannot overflow.
                return fragA.fragNum - fragB.fragNum;
            }
        });
        StringBuilder result = new StringBuilder();
        for (ASTextFragment frag : bestFrags) {
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(frag.toString());
        }
        return result.toString();
    }

    /**
     * Appends the text since the last group, then the group, marked up when it scores. Returns the
     * group's end.
     */
    private int appendGroup(StringBuilder newText, String text, int lastEndOffset, int groupStart, int groupEnd,
            float groupScore) {
        // When the group touches or overlaps the last end, there is no gap to copy.
        if (groupStart > lastEndOffset) {
            newText.append(encoder.encodeText(text.substring(lastEndOffset, groupStart)));
        }
        newText.append(formatter.highlightTerm(encoder.encodeText(text.substring(groupStart, groupEnd)), groupScore));
        // max keeps the offset from moving backwards.
        return Math.max(lastEndOffset, groupEnd);
    }
}
