package com.example.jinjiangshucheng.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件按名称排序
 */
public class FileSortByName {

	/**
	 * Returns a new list sorted by file name, ignoring case; the list passed in is left as it is.
	 */
	public List<File> getFile(List<File> files) {
		List<File> sortedList = new ArrayList<File>(files);
		Collections.sort(sortedList, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
		});
		return sortedList;
	}
}
