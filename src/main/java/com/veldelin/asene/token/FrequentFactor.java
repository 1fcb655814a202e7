/*
 * Counts how often tokens repeat and derives three results: the top count, the terms counted above
 * 0.4 times that count, and the terms that reach it. The analyzer constructor counts only repeats,
 * so a token's first occurrence is not counted. The list constructor counts every occurrence. All
 * work happens in the constructors; the getters only expose what they filled.
 */
package com.veldelin.asene.token;

import com.veldelin.asene.core.AnalyzerManager;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

/**
 * @ClassName: FrequentFactor
 * @Description: 高频因子计算器
 * 
 */
public class FrequentFactor {
	
	/**
	 * The threshold is maxFreq times this value. The field is static and not final, so a change
	 * affects every instance built afterwards.
	 */
	static float HIGH_FREQ_FACTOR = 0.4f; // 高频因子
	
	List<String> highFreqTerms = new ArrayList<String>(); //频次超过阈值的词
	
	/**
	 * Starts at 1 and only rises, so it is never below 1; with no counts at all, both lists stay
	 * empty.
	 */
	int maxFreq = 1; // 最大频次
	
	List<String> maxFreqTerm = new ArrayList<String>(); //词频最高的词
	
	/**
	 * @param analyzer 
	 * @param fieldName
	 * @param contentReader
	 */
	public FrequentFactor(Analyzer analyzer, String fieldName, Reader contentReader){
		// Tokens seen at least once; a token reaches frequencyMap only on its second appearance.
		List<String> uniqueTerms = new ArrayList<String>();
		
		TokenStream stream =  analyzer.tokenStream(fieldName, contentReader);
		
		// 只统计重复出现的次数，首次出现不计入
		Map<String, Integer> frequencyMap = new HashMap<String, Integer>();
		
		CharTermAttribute termAtt = stream.getAttribute(CharTermAttribute.class);
		
		try {
			while (stream.incrementToken()) {
				// The attribute buffer is reused for each token and only its first length() chars
				// are valid, so the token is copied into a new String.
				String word = new String(termAtt.buffer(), 0, termAtt.length());
				
				if(!uniqueTerms.contains(word)){
					uniqueTerms.add(word);
				}else{
					// Example: a token occurring 3 times is put with 1 on its second appearance
					// and raised to 2 on its third, so stored counts equal occurrences minus one.
					if(frequencyMap.containsKey(word)){
						int frequency = frequencyMap.get(word);
						frequency ++;
						
						frequencyMap.remove(word);
						frequencyMap.put(word, frequency);
					}else{
						frequencyMap.put(word, 1);
					}
				}
			}
			stream.end();
			stream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		for (Integer frequent : frequencyMap.values()) {
			if(frequent > maxFreq){
				maxFreq = frequent;
			}
		}
		
		// Example: maxFreq 5 gives a threshold of 2.0, so counts 3 to 5 are high-frequency and
		// only count 5 enters maxFreqTerm. A count of exactly 2 is left out because the test is
		// strictly greater.
		float highFrequent = (maxFreq * HIGH_FREQ_FACTOR);
		
		// HashMap iteration order is unspecified, so the order of terms in both lists is not
		// fixed.
		for (String key : frequencyMap.keySet()) {
			
			if(frequencyMap.get(key)>highFrequent){
				highFreqTerms.add(key);
				
				// A count equal to maxFreq always exceeds 0.4 times maxFreq, so every term in
				// maxFreqTerm is also in highFreqTerms.
				if(frequencyMap.get(key) == maxFreq){
					maxFreqTerm.add(key);
				}
			}
		}
	}
	
	/**
	 * @param overlapTerms
	 */
	FrequentFactor(List<String> overlapTerms){
		// Every occurrence counts here, so a term listed once gets 1. If no term repeats, maxFreq
		// stays 1 and every term lands in both lists, since 1 > 0.4.
		Map<String, Integer> frequencyMap = new HashMap<String, Integer>();
		
		for (String word : overlapTerms) {
			if(frequencyMap.containsKey(word)){
				int frequency = frequencyMap.get(word);
				frequency ++;
				
				frequencyMap.remove(word);
				frequencyMap.put(word, frequency);
			}else{
				frequencyMap.put(word, 1);
			}
		}
		
		for (Integer frequent : frequencyMap.values()) {
			if(frequent > maxFreq){
				maxFreq = frequent;
			}
		}
		
		float highFrequent = (maxFreq * HIGH_FREQ_FACTOR);
		
		for (String key : frequencyMap.keySet()) {
			
			if(frequencyMap.get(key)>highFrequent){
				highFreqTerms.add(key);
				
				if(frequencyMap.get(key) == maxFreq){
					maxFreqTerm.add(key);
				}
			}
		}
	}
	
	/**
	 * @return 返回 highFreqTerms。
	 */
	public List<String> getHighFreqTerms() {
		// The getters return the internal lists themselves, so changes a caller makes to them
		// alter this object's results.
		return highFreqTerms;
	}

	/**
	 * @return 返回 maxFreq。
	 */
	public int getMaxFreq() {
		return maxFreq;
	}

	/**
	 * @return 返回 maxFreqTerm。
	 */
	public List<String> getMaxFreqTerm() {
		return maxFreqTerm;
	}

	/**
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		String content = "关于视频：本课程共有3个视频文件视频总时长为00小时24分钟43秒含补充资料三份，分别为三个视频的英文字幕 关于课程：可汗老师通过图画以及对实例的分析，结合个人体验，幽默生动的对牛顿三大定律进行了阐述，非常便于初级物理学习者理解。牛顿三大定律，即牛顿运动定律（Newton's laws of motion），是三大经典力学基本运动定律的总称。由伊萨克牛顿（Sir Isaac Newton）总结于17世纪并发表于《自然哲学的数学原理》，包括牛顿第一运动定律（Newton's first law of motion）即惯性定律（law of inertia）、牛顿第二运动定律（Newton's second law of motion）和牛顿第三运动定律（Newton's third law of motion）。关于老师：萨尔曼可汗，MIT数学学士和电气工程和计算机科学学士，电气工程和计算机科学硕士，并从哈佛大学获得了工商管理硕士（MBA）学位。2009年他辞去工作，专注于可汗学院的教学传播事业。该机构获得2009年微软教育奖，2010年获得谷歌'十的一百次方计划'教育项目的两百万美元资助。关于机构：可汗学院，是由孟加拉裔美国人萨尔曼可汗创立的一家教育性非营利组织，主旨在于利用网络影片进行免费授课，现有关于数学、历史、金融、物理、化学、生物、天文学等科目的内容，教学影片超过2000段，机构的使命是加快各年龄学生的学习速度。可汗学院，(Khan Academy)，是一个非盈利教育组织，通过在线图书馆收藏了2400 多部可汗老师的教学视频，向世界各地的人们提供免费的高品质教育。可汗老师全名叫萨尔曼可汗，印度裔，自小课业优异，就读于麻省理工学院，大学双修数学和电机电脑工程，工作后读了哈佛的MBA课程，可汗老师什么都教，从数学，物理，化学，一直到理财人生，但他自己从来不出现在镜头前面。";
		
		
		// Demo: prints the top repeat count, then the high-frequency terms and the top terms, each
		// followed by "/". A null field name is passed to the IK analyzer.
		FrequentFactor ff = new FrequentFactor(AnalyzerManager.getIKAnalyzer(), null, new StringReader(content));
		System.out.println(ff.getMaxFreq());
		
		List<String> terms = ff.getHighFreqTerms();
		for (String term : terms) {
			System.out.print(term + "/");
		}
		System.out.println();
		List<String> maxFreqTerms = ff.getMaxFreqTerm();
		for (String term : maxFreqTerms) {
			System.out.print(term + "/");
		}
	}

}
