/*
 * Holds one leaderboard row parsed by RankingTask. Position, avatar, author name, count and level
 * are kept as the strings the server sent, and the author id is kept as an int.
 */
package com.belrefen.option.model;

public class RankingItem {
	private String ranking;

	private String avatar;

	private String author;

	private String count;

	/**
	 * Filled with optInt, so a row without an authorid key carries 0 here.
	 */
	private int authorId;

	private String level;

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
