/*
 * Holds one document entry's number, title, module and name as plain fields filled through
 * setters; only the title, module and name can be read back.
 */
package com.example.offlinetest;

/**
 * One entry of a course's notes, PPTs or solved banks, as read from the asset metadata files.
 */
public class Course {
	private String num, title, module, name;

	public void setNum(String num) {
		this.num = num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return module;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
