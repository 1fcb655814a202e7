/*
 * Runs text from a Reader through a Lucene Analyzer's TokenStream and collects the term strings it
 * emits. getTerms returns the distinct terms in first-seen order. getTermsInfo also counts every
 * token and records each repeat, returning the results in a map under the four public key
 * constants. Both methods read the reader to its end and call end then close on the stream. main
 * feeds a sample text through AnalyzerManager.getIKAnalyzer and tallies how often each repeated
 * term recurs.
 */
package com.veldelin.asene.token;

import com.veldelin.asene.core.AnalyzerManager;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

public class TermGroup {
	/** 分词列表(去重) */
	public static final String TERM_LIST = "term_list";
	/** 分词列表(相同分词) */
	public static final String TERM_LIST_OVERLAP = "term_list_overlap";
	/** 分词总个数(包含重复) */
	public static final String TERM_COUNT_TOTAL = "term_cnt_total";
	/** 重复分词个数 */
	public static final String TERM_COUNT_OVERLAP = "term_cnt_overlap";
	
	/**
	 * 分词获取(去重)
	 * @param analyzer
	 * @param field
	 * @param contentReader
	 * @return
	 * @throws IOException 
	 */
	public static List<String> getTerms(Analyzer analyzer ,String field,Reader contentReader) throws IOException {
		// The list keeps terms in first-occurrence order, and each contains call scans the whole
		// list.
		List<String> termList = new LinkedList<String>();
		TokenStream stream = analyzer.tokenStream(field, contentReader);
		// The attribute instance is shared across tokens, and incrementToken overwrites its
		// buffer, so each term must be copied before the next call.
		CharTermAttribute termAtt = stream.getAttribute(CharTermAttribute.class);
		while (stream.incrementToken())
		{
			// Only the first length() chars of buffer are valid because the buffer can be longer
			// than the current term.
			String key = new String(termAtt.buffer(), 0, termAtt.length());
			if (!termList.contains(key))
			{
				termList.add(key);
			}
		}
		// end must come before close so the stream can finish its final state before it releases
		// the reader.
		stream.end();
		stream.close();
		return termList;
	}
	
	/**
	 * 分词获取(去重/相同项/个数)
	 * 
	 * @param analyzer
	 * @param field
	 * @param contentReader
	 * @return 分词信息Map([term_list=List<String>:去重子分词列表,{@link TERM_COUNT_TOTAL}=int:总分词数,{@link TERM_COUNT_OVERLAP}=int:超重叠分词数])
	 * @throws IOException 
	 */
	public static Map<String,Object> getTermsInfo(Analyzer analyzer ,String field,Reader contentReader) throws IOException{
		Map<String,Object> map = new HashMap<String,Object>();
		List<String> list = new ArrayList<String>();
		TokenStream stream = analyzer.tokenStream(field, contentReader);
		int termCnt = 0;
		int overlapCnt = 0;
		// Holds one entry per repeat, not per distinct term, so a term seen three times appears
		// here twice.
		List<String> overlapTerms = new ArrayList<String>();
		try
		{
			CharTermAttribute termAtt = stream.getAttribute(CharTermAttribute.class);
			while (stream.incrementToken())
			{
				String key = new String(termAtt.buffer(), 0, termAtt.length());
				// Example: tokens a, b, a, a give list [a, b], overlapTerms [a, a], overlapCnt 2
				// and termCnt 4, so termCnt always equals list size plus overlapCnt.
				if (!list.contains(key)) {
					list.add(key);
				}else {
					overlapTerms.add(key);
					overlapCnt++;
				}
				termCnt++;
			}
			stream.end();
			stream.close();
		} catch (Exception e)
		{
			// A failure is thrown to the caller, never returned as a partial map.
			throw e;
		}
		
		map.put(TERM_LIST, list);
		// The counts are stored as boxed Integer values, and the lists as List<String>, so callers
		// must cast what they read from the map.
		map.put(TERM_COUNT_TOTAL, termCnt);
		map.put(TERM_COUNT_OVERLAP, overlapCnt);
		map.put(TERM_LIST_OVERLAP, overlapTerms);
		
		return map;
	}
	public static void main(String[] args) throws IOException {
		String text = "关于视频：本课程共有3个视频文件视频总时长为00小时24分钟43秒含补充资料三份，分别为三个视频的英文字幕 关于课程：可汗老师通过图画以及对实例的分析，结合个人体验，幽默生动的对牛顿三大定律进行了阐述，非常便于初级物理学习者理解。牛顿三大定律，即牛顿运动定律（Newton's laws of motion），是三大经典力学基本运动定律的总称。由伊萨克牛顿（Sir Isaac Newton）总结于17世纪并发表于《自然哲学的数学原理》，包括牛顿第一运动定律（Newton's first law of motion）即惯性定律（law of inertia）、牛顿第二运动定律（Newton's second law of motion）和牛顿第三运动定律（Newton's third law of motion）。关于老师：萨尔曼可汗，MIT数学学士和电气工程和计算机科学学士，电气工程和计算机科学硕士，并从哈佛大学获得了工商管理硕士（MBA）学位。2009年他辞去工作，专注于可汗学院的教学传播事业。该机构获得2009年微软教育奖，2010年获得谷歌'十的一百次方计划'教育项目的两百万美元资助。关于机构：可汗学院，是由孟加拉裔美国人萨尔曼可汗创立的一家教育性非营利组织，主旨在于利用网络影片进行免费授课，现有关于数学、历史、金融、物理、化学、生物、天文学等科目的内容，教学影片超过2000段，机构的使命是加快各年龄学生的学习速度。可汗学院，(Khan Academy)，是一个非盈利教育组织，通过在线图书馆收藏了2400 多部可汗老师的教学视频，向世界各地的人们提供免费的高品质教育。可汗老师全名叫萨尔曼可汗，印度裔，自小课业优异，就读于麻省理工学院，大学双修数学和电机电脑工程，工作后读了哈佛的MBA课程，可汗老师什么都教，从数学，物理，化学，一直到理财人生，但他自己从来不出现在镜头前面。";
		Analyzer analyzer = AnalyzerManager.getIKAnalyzer();
		// A null field name is passed straight to analyzer.tokenStream.
		Map<String, Object> map = TermGroup.getTermsInfo(analyzer,null,new StringReader(text));
		List<String> list = (List<String>)map.get(TERM_LIST);
		for (String key : list)
		{
			System.out.print(key + "/");
		}
		System.out.println();
		System.out.println(map.get(TERM_COUNT_TOTAL));
		System.out.println(map.get(TERM_COUNT_OVERLAP));
		List<String> overlapTerms = (List<String>)map.get(TERM_LIST_OVERLAP);
		// Because overlapTerms lists only repeats, each count here is a term's occurrences minus
		// one.
		Map<String,Integer> overlapCnt = new HashMap<String,Integer>();
		for(String term : overlapTerms){
			System.out.print(term + "/");
			if(overlapCnt.containsKey(term)){
				int cnt = overlapCnt.get(term);
				cnt++;
				overlapCnt.remove(term);
				overlapCnt.put(term, cnt);
			}else{
				overlapCnt.put(term, 1);
			}
		}
		System.out.println();
		System.out.println(overlapCnt);
	}
}
