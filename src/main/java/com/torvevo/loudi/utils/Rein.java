/*
 * Holds an in-flight HTTP request so it can be aborted. stop sets the cancelled flag only when a
 * request is set and not yet aborted, so stopping earlier changes nothing.
 */
package com.torvevo.loudi.utils;

import org.apache.http.client.methods.HttpUriRequest;

public class Rein {

	private HttpUriRequest httpUriRequest;
	private boolean isCancelled = false;

	public HttpUriRequest getHttpUriRequest() {
		return httpUriRequest;
	}

	public void setHttpUriRequest(HttpUriRequest httpUriRequest) {
		this.httpUriRequest = httpUriRequest;
	}
	
	public void stop() {
		if (httpUriRequest != null && !httpUriRequest.isAborted()) {
			httpUriRequest.abort();
			isCancelled = true;
		}
	}

	public boolean isCancelled() {
		return isCancelled;
	}

}
