package com.soldevel.twincam;

// A page that ConnectionUtil could not fetch
public class CustomException extends Exception {

	public CustomException(String message, Throwable cause) {
		super(message, cause);
	}
}
