package com.ca.mat.managers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The temporary files that server replies left, deleted when the workspace closes.
 */
public class TempFilesManager {

	private final List<File> files = new CopyOnWriteArrayList<File>();

	public void add(File file) {
		files.add(file);
	}

	public void deleteRemainingTempFiles() {
		for (File file : files) {
			file.delete();
		}
		files.clear();
	}
}
