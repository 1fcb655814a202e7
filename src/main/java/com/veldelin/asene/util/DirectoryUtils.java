/*
 * Opens a filesystem index directory, copies one into memory and lists subfolder names. The two
 * Directory helpers print any IOException and return null instead of throwing, so callers must
 * check the result for null.
 */
package com.veldelin.asene.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.LockFactory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

public class DirectoryUtils {
	public static FSDirectory createFSDirectory(String location){
		FSDirectory directory = null;
		try {
			LockFactory lockFactory = new SimpleFSLockFactory(location);
			//初始化前先释放文件锁
			lockFactory.clearLock("write.lock");
			directory = FSDirectory.open(new File(location),lockFactory);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return directory;
	}
	
	public static RAMDirectory toRAMDirectory(FSDirectory fDirectory){
		RAMDirectory rDirectory = null;
		try {
			// Copies every file of the filesystem directory into heap memory.
			rDirectory = new RAMDirectory(fDirectory);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rDirectory;
	}
	
	/**
	 * 根据路径下所有文件夹名
	 * 
	 * @param location
	 *            - 路径
	 * @return 文件夹名
	 */
	public static List<String> getFolderNames(String location) {
		File rootFile = new File(location);
		List<String> folders = new ArrayList<String>();
		if (!rootFile.exists()) {
			return folders;
		}
		// listFiles returns null when the path is not a directory or cannot be read. It lists only
		// direct children, in no guaranteed order.
		File[] files = rootFile.listFiles();
		if (files == null) {
			return folders;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				folders.add(file.getName());
			}
		}
		return folders;
	}
}
