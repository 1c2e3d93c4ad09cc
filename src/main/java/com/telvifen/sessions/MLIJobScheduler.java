/*
 * Declares the two calls that add an MLJob to a scheduler or remove it.
 */
package com.telvifen.sessions;

public interface MLIJobScheduler {

	void addJob(MLJob job);

	void removeJob(MLJob job);
}
