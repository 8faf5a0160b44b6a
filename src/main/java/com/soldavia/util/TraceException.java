/*
 * Checked exception that TraceLog constructs, without throwing it, to read the caller's stack.
 */
package com.soldavia.util;

/**
 * 调试专用
 * 
 */
final class TraceException extends Exception {
	TraceException() {
	}
}
