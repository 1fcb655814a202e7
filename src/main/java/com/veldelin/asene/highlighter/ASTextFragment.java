package com.veldelin.asene.highlighter;

/**
 * 
 * <p>
 * Title: ASTextFragment.java
 * </p>
 * <p>
 * Description: 高亮后的文本片段
 * </p>
 * 
 */
class ASTextFragment {
    /** Position of the fragment in the text: 0 for the first. */
    int fragNum;

    /** Start and end of the fragment in the marked-up text. */
    int textStartPos;

    int textEndPos;

    private StringBuilder markedUpText;

    private float score;

    ASTextFragment(StringBuilder markedUpText, int textStartPos, int fragNum) {
        this.markedUpText = markedUpText;
        this.textStartPos = textStartPos;
        this.fragNum = fragNum;
    }

    float getScore() {
        return score;
    }

    void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return markedUpText.substring(textStartPos, textEndPos);
    }
}
