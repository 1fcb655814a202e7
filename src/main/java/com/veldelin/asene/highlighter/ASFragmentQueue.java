/*
 * Priority queue of text fragments ordered by score. Its least element, the one Lucene's queue
 * pops first, is the lowest-scoring fragment.
 */
package com.veldelin.asene.highlighter;

import org.apache.lucene.util.PriorityQueue;

/**
 * 
 * <p>
 * Title: ASFragmentQueue.java
 * </p>
 * <p>
 * Description: 文本片段优先队列
 * </p>
 * 
 */
class  ASFragmentQueue extends PriorityQueue<ASTextFragment>{
    public ASFragmentQueue(int size){
        initialize(size);
    }

    @Override
    public final boolean lessThan( ASTextFragment fragA,  ASTextFragment fragB){
        // Equal scores fall back to fragNum, so of two tied fragments the one with the higher
        // number ranks lower and is popped first.
        if (fragA.getScore() == fragB.getScore()){
            if (fragA.fragNum > fragB.fragNum){
                return true;
            }else{
                return false;
            }
        }else if (fragA.getScore() < fragB.getScore()){
            return true;
        }else{
            return false;
        }
    }
}
