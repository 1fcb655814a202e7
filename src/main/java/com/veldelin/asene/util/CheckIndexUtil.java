/*
 * Runs Lucene's CheckIndex over the index directory at path. When doFix is set and the index is
 * not clean, it rewrites the segments file through fixIndex after a five-second countdown, which
 * drops the documents in broken segments. A failure to open or check the directory is printed, and
 * check then returns without throwing. A result that reports missing segments also ends check
 * without any repair.
 */
package com.veldelin.asene.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.index.CheckIndex;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * 索引损坏检测修复
 *
 */
public class CheckIndexUtil {
	
	private String path;
	
	/**
	 * Set at construction; the one-argument constructor leaves it false, so check only reports.
	 */
	private boolean doFix;
	
	public static final Log log = LogFactory.getLog(CheckIndexUtil.class);
	
	public CheckIndexUtil(String path) {
		this.path = path;
		this.doFix = false;
	}
	
	public CheckIndexUtil(String path,boolean doFix) {
		this.path = path;
		this.doFix = doFix;
	}
	
	public String getPath() {
		return path;
	}
	
	public boolean doFix() {
		return doFix;
	}
	
	
	/**
	 * synchronized makes concurrent check calls on one instance run one at a time.
	 */
	@SuppressWarnings("deprecation")
	public synchronized void check(){
		Directory dir = null;
		try {
			dir = FSDirectory.open(new File(this.path));
		} catch (Throwable t) {
			log.info("ERROR: could not open directory \"" + this.path + "\"; exiting");
			t.printStackTrace();
		}
		if(dir == null){
			return;
		}
		
		CheckIndex checker = new CheckIndex(dir);
		
		// CheckIndex's detailed report goes to stdout, apart from the log messages.
		checker.setInfoStream(System.out);
		
		//start to check
		log.info("start to check : " + this.path);
		
		CheckIndex.Status result = null;
		try {
			// A null segment list asks CheckIndex to check every segment.
			result = checker.checkIndex(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// With missingSegments set, no segments file could be read, so there is nothing for
		// fixIndex to rewrite.
		if (result == null || result.missingSegments) {
			return;
		}

		if (!result.clean) {

			if (this.doFix) {
				log.info("WARNING: " + result.totLoseDocCount + " documents will be lost\n");
				log.info("NOTE: will write new segments file in 5 seconds; this will remove " + result.totLoseDocCount
						+ " docs from the index. THIS IS YOUR LAST CHANCE TO CTRL+C!");
				// Logs 5 down to 1, one per second; an interrupt is only printed, and the
				// countdown goes on.
				for (int s = 0; s < 5; s++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					log.info("  " + (5 - s) + "...");
				}
				log.info("Writing...");
				try {
					checker.fixIndex(result);
					log.info("OK");
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				log.info("WARNING: would write new segments file, and " + result.totLoseDocCount
						+ " documents would be lost, if -fix were specified\n");
			}
		}
	}
	
	public static void main(String[] args) {
		String path = "C:\\Users\\demo\\Desktop\\deploy\\index-error\\index-error\\course";
		boolean doFix = true;
		CheckIndexUtil checker = new CheckIndexUtil(path, doFix);
		checker.check();
	}
}
