/*
 * Pairs a title with a fileName in two public fields and has no accessors.
 */
package com.evvilio.model.perio;

public class ZipBean {
	
	public String title;
	
	public String fileName;
	
}
