/*
 * Keeps one NewsItem in a process-wide singleton that is created lazily under a lock on the class,
 * so every caller of getInstance reads and replaces the same question, which starts out null.
 */
package com.belrefen.faq.core;

import com.belrefen.faq.model.NewsItem;

public class CurrentQuestionHolder {

	private static CurrentQuestionHolder instance;
	
	private NewsItem question;
	
	private CurrentQuestionHolder(){
		//do nothing
	}
	
	public static final CurrentQuestionHolder getInstance(){
		synchronized (CurrentQuestionHolder.class) {
			if (instance == null) {
				instance = new CurrentQuestionHolder();
			}
			return instance;
		}
	}

	public NewsItem getQuestion() {
		return question;
	}

	public void setQuestion(NewsItem question) {
		this.question = question;
	}
	
	
}
