package com.veldelin.asene.test;

import com.veldelin.asene.core.AseneConfigReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @ClassName: MyAseneConfigReader
 * @Description: 从properties文件读取配置
 *
 */
public class MyAseneConfigReader extends AseneConfigReader {
	
	private String configPath;
	
	/**
	 * @param configPath properties文件路径, relative paths resolve against the working directory
	 */
	public MyAseneConfigReader(String configPath) {
		this.configPath = configPath;
		loadConfig();
	}

	/**
	 * A file that can't be read is printed and leaves param unset.
	 */
	@Override
	protected void loadConfig() {
		Properties config = new Properties();
		try {
			InputStream in = new FileInputStream(configPath);
			try {
				config.load(in);
			} finally {
				in.close();
			}
			setParam(config);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
