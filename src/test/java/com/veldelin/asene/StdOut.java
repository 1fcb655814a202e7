/*
 * Test helper that swaps System.out for a UTF-8 buffer while run executes, then returns the
 * captured text.
 */
package com.veldelin.asene;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * What a piece of code prints to System.out.
 */
public final class StdOut {
	public static String capture(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(bytes, true, "UTF-8"));
			run.run();
			return bytes.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} finally {
			// Restored in finally, so a failing run still leaves System.out as it was.
			System.setOut(out);
		}
	}
}
