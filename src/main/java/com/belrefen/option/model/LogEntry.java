/*
 * Holds one log line of operation, date text and amount as strings. CreditsLogTask puts either a
 * credits change or an ask-times count in credits, depending on the log type.
 */
package com.belrefen.option.model;

public class LogEntry {

	private String operation;

	private String dateline;

	private String credits;

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

}
