/*
 * Pairs two strings, filename and name, used as keys for upload streams; without equals or
 * hashCode, those keys match only the same object.
 */
package com.caltavik.framework.task.http;

public class FileUploadEntity {

	public FileUploadEntity(String filename, String name) {
		this.filename = filename;
		this.name = name;
	}

	public FileUploadEntity() {
		
	}

	public String filename;
	public String name;
}
