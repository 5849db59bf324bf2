/*
 * Holds one server URL string through a setter and a getter.
 */
package com.example.offlinetest;

/**
 * The server address read from the asset server.xml.
 */
public class ServAddr {
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
