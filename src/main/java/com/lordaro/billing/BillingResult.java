package com.lordaro.billing;

/** The store's response code (0 is success, negative codes are the helper's own) and a message. */
public class BillingResult {

	private final int response;
	private final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BillingHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
