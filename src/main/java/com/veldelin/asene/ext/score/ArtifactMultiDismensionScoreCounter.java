package com.veldelin.asene.ext.score;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.FieldCache;

/**
 * A hit's score over several dimensions: its relevance plus, for each numeric field added as a
 * dimension, the weight times the document's value of that field.
 */
public class ArtifactMultiDismensionScoreCounter {
	/** 维度Field及其权重 */
	private Map<String, Float> dimensions = new LinkedHashMap<String, Float>();

	public ArtifactMultiDismensionScoreCounter() {
	}

	/**
	 * @param field
	 *            - 数值类型Field
	 * @param weight
	 *            - 权重
	 */
	public void addDimension(String field, float weight) {
		dimensions.put(field, weight);
	}

	/**
	 * The field values are read through FieldCache, as IndexReaderUtil reads int fields, so their
	 * terms must parse as ints.
	 * 
	 * @param reader
	 *            - indexReader
	 * @param docId
	 *            - lucene内部id
	 * @param relevance
	 *            - 相关度得分
	 * @return float - 多维度得分
	 * @throws IOException
	 */
	public float countScore(IndexReader reader, int docId, float relevance) throws IOException {
		float score = relevance;
		for (Map.Entry<String, Float> dimension : dimensions.entrySet()) {
			int[] values = FieldCache.DEFAULT.getInts(reader, dimension.getKey());
			score += dimension.getValue() * values[docId];
		}
		return score;
	}
}
