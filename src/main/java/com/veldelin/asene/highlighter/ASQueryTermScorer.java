package com.veldelin.asene.highlighter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.highlight.QueryTermExtractor;
import org.apache.lucene.search.highlight.WeightedTerm;

/**
 * 
 * <p>
 * Title: ASQueryTermScorer.java
 * </p>
 * <p>
 * Description: 按查询词的权重为分词和文本片段打分
 * </p>
 * 
 */
class ASQueryTermScorer {
    private Map<String, Float> termWeights = new HashMap<String, Float>();

    private Set<String> foundTerms = new HashSet<String>();

    private float fragmentScore;

    private CharTermAttribute termAtt;

    public ASQueryTermScorer(Query query) {
        for (WeightedTerm term : QueryTermExtractor.getTerms(query)) {
            termWeights.put(term.getTerm(), term.getWeight());
        }
    }

    void init(TokenStream tokenStream) {
        termAtt = tokenStream.addAttribute(CharTermAttribute.class);
    }

    void startFragment() {
        foundTerms.clear();
        fragmentScore = 0;
    }

    /**
     * The current token's weight, or 0 when it is no query term. A term adds its weight to the
     * fragment's score only the first time the fragment holds it.
     */
    float getTokenScore() {
        String term = termAtt.toString();
        Float weight = termWeights.get(term);
        if (weight == null) {
            return 0;
        }
        if (foundTerms.add(term)) {
            fragmentScore += weight;
        }
        return weight;
    }

    float getFragmentScore() {
        return fragmentScore;
    }
}
