/*
 * Test facade built once at class load from a properties file. It overrides getAnalyzer so the
 * parent facade gets the standard analyzer from AnalyzerManager.
 */
package com.veldelin.asene.test;

import com.veldelin.asene.core.AnalyzerManager;
import com.veldelin.asene.core.AseneConfigReader;
import com.veldelin.asene.core.AseneFacade;

import org.apache.lucene.analysis.Analyzer;

/**
 * @ClassName: MyAseneFacade
 * @Description: AseneFacade的实现类
 *
 */
public class MyAseneFacade extends AseneFacade {
	
	private static final String configPath = "src/DefaultAseneConfig.properties";
	
	private static final MyAseneConfigReader reader = new MyAseneConfigReader(configPath);//读取配置文件
	
	/**
	 * reader is declared above singleton, so static initialization builds it first; with the two
	 * swapped, the constructor would receive null.
	 */
	private static MyAseneFacade singleton = new MyAseneFacade(reader);
	
	/**
	 * Private, so getInstance is the only way to obtain the facade.
	 */
	private MyAseneFacade(AseneConfigReader reader) {
		super(reader);
	}


	/**
	 * @Title: getInstance
	 * @Description: 获得MyAseneFacade的单例对象
	 * @return MyAseneFacade    返回类型
	 */
	public static MyAseneFacade getInstance(){
		return singleton;
	}
	
	/**
	* <p>Title: getAnalyzer</p>
	* <p>Description: 重写父类方法，手动指定分词器</p>
	*/
	@Override
	protected Analyzer getAnalyzer() {
		return AnalyzerManager.getStandardAnalyzer();
	}

}
