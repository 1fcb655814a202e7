package com.veldelin.asene.highlighter;

/**
 * 
 * <p>
 * Title: ASSimpleFragmenter.java
 * </p>
 * <p>
 * Description: 按固定长度切分文本片段
 * </p>
 * 
 */
class ASSimpleFragmenter {
    private int fragmentSize;

    private int fragmentStart;

    public ASSimpleFragmenter(int fragmentSize) {
        this.fragmentSize = fragmentSize;
    }

    void start() {
        fragmentStart = 0;
    }

    /**
     * A new fragment starts at the first token that begins at or past the current fragment's start
     * plus fragmentSize characters.
     */
    boolean isNewFragment(int startOffset) {
        if (startOffset >= fragmentStart + fragmentSize) {
            fragmentStart = startOffset;
            return true;
        }
        return false;
    }
}
