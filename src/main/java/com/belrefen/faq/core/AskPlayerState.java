/*
 * Holds playback settings in three lazily created shared instances: playback, detail and voice.
 * getInstance returns the detail instance. Besides plain getters and setters, it maps names to ids
 * through two parallel resource arrays and resolves a category id from the cached subject list. It
 * also turns second counts into minute and second text.
 */
package com.belrefen.faq.core;

import android.content.Context;

import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.Category;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.home.data.SubjectManager;
import com.ixberix.dayicpa.R;

import java.util.List;

public class AskPlayerState {
	/**
	 * The three instances are independent, so a value set on the voice state is not seen through
	 * the detail state.
	 */
	private static AskPlayerState sPlaybackState;
	private static AskPlayerState sFirstState;
	private static AskPlayerState sVoiceState;
	private Category currentItem;
	private int progress;

	private int mode;
	public boolean active;
	public boolean finished;
	private boolean loaded;
	private AudioInfo playItem;
	private AudioInfo secondItem;
	private boolean paused;
	private boolean muted;
	private boolean seeking;
	private boolean ready;
	/**
	 * Static, so all three instances share this one flag.
	 */
	public static boolean autoPlay;
	private FaqQuestion selectedChapter;

	/**
	 * Ids of three views, in this order.
	 */
	public static final int[] chapterIds = new int[] { R.id.gen_iv_first,
			R.id.gen_iv_second, R.id.gen_iv_three };

	private AskPlayerState() {
	}

	public static AskPlayerState getPlaybackState() {
		if (sPlaybackState == null) {
			sPlaybackState = new AskPlayerState();
		}
		return sPlaybackState;
	}

	public static AskPlayerState getInstance() {
		return getDetailState();
	}

	public static AskPlayerState getDetailState() {
		if (sFirstState == null) {
			sFirstState = new AskPlayerState();
		}
		return sFirstState;
	}

	public static AskPlayerState getVoiceState() {
		if (sVoiceState == null) {
			sVoiceState = new AskPlayerState();
		}
		return sVoiceState;
	}

	public FaqQuestion getSelectedChapter() {
		return selectedChapter;
	}

	public void setSelectedChapter(FaqQuestion selectedChapter) {
		this.selectedChapter = selectedChapter;
	}

	/**
	 * Only one slash is removed, so "//a" becomes "/a". Null and empty strings come back
	 * unchanged.
	 */
	public static final String trimLeadingSlash(String path) {
		if (path != null && path.length() > 0 && path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	/**
	 * Matches name in ask_table and returns the id at the same index of ask_table_id, so the two
	 * arrays must stay aligned. The first match wins, and 0 means not found.
	 */
	public final int getIdByName(String name, Context context) {
		int extra = 0;
		String[] table = context.getResources().getStringArray(R.array.ask_table);
		int[] ids = context.getResources().getIntArray(R.array.ask_table_id);
		for (int i = 0; i < table.length; i++) {
			if (table[i].equals(name)) {
				extra = ids[i];
				break;
			}
		}
		return extra;
	}

	/**
	 * Reverse of getIdByName, giving null when no id matches.
	 */
	private final String getNameById(int id, Context context) {
		String back = null;
		String[] table = context.getResources().getStringArray(R.array.ask_table);
		int[] ids = context.getResources().getIntArray(R.array.ask_table_id);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				back = table[i];
				break;
			}
		}
		return back;
	}

	/**
	 * Reads the cached categories when none are loaded; returns 0 when there is no cache yet, in which
	 * case the load only starts and callers must ask again later.
	 */
	public final int getHomeItemId(int id, Context context) {
		int back = 0;
		List<Category> list = SubjectManager.getInstance().subjects;
		String name = getNameById(id, context);
		if (list == null) {
			SubjectManager.getInstance().loadSubjects();
			list = SubjectManager.getInstance().subjects;
		}
		if (list != null) {
			// The subject list is matched by name, and the first category whose name matches
			// supplies its category id.
			for (int i = 0; i < list.size(); i++) {
				if (name.equals(list.get(i).getName())) {
					back = list.get(i).getCategoryId();
					break;
				}
			}
		}
		return back;
	}

	public Category getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(Category currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * 格式化时间
	 * 
	 * @param sec
	 *            秒
	 */
	public String formatTime(int sec) {
		// Minutes always get one leading zero and seconds are padded to two digits, so 75 gives
		// "01:15" and 5 gives "00:05".
		StringBuffer format = new StringBuffer();
		if (sec / 60 > 0) {
			format.append("0" + sec / 60 + ":");
		} else {
			format.append("00:");
		}
		if (sec % 60 > 9) {
			format.append(sec % 60);
		} else {
			format.append("0" + sec % 60);
		}
		return format.toString();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public AudioInfo getPlayItem() {
		return playItem;
	}

	public void setPlayItem(AudioInfo playItem) {
		this.playItem = playItem;
	}

	public AudioInfo getSecondItem() {
		return secondItem;
	}

	public void setSecondItem(AudioInfo secondItem) {
		this.secondItem = secondItem;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isSeeking() {
		return seeking;
	}

	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
