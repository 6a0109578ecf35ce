/*
 * Reports whether a string holds any code point from a fixed set of emoji-related Unicode ranges,
 * scanning code point by code point.
 */
package com.belrefen.common.util;

/**
 * 检查文本中是否含有表情符号
 */
public final class EmojiChecker {

	public static boolean containsEmoji(String text) {
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); ) {
			// Reading whole code points means a surrogate pair such as U+1F600 is checked as one
			// value, not as two halves.
			int cp = text.codePointAt(i);
			if (isEmoji(cp))
				return true;
			i += Character.charCount(cp);
		}
		return false;
	}

	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // 表情、符号与图形
				|| (cp >= 0x2600 && cp <= 0x27BF) // 杂项符号、装饰符号
				|| (cp >= 0xFE00 && cp <= 0xFE0F) // 变体选择符
				|| cp == 0x200D || cp == 0x20E3;
	}
}
