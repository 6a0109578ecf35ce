/*
 * Parses a block layout from a JSON string into ItemMap blocks, each holding its members'
 * coordinates, ids, active flags and state tags in parallel arrays indexed by member. Callers read
 * members by index, or change a member found by id through updateItem.
 */
package com.belrefen.tiku.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组成知识图谱的模块
 * 
 */
public final class ItemMap {

	/** 模块中成员的数量 */
	public int blockCount = 0;
	/** 模块边框的颜色 */
	public int borderColor;
	/** coords：XY坐标 */
	private int[] coords;
	private int[] itemIds;
	/** 激活状态 */
	private boolean[] itemFlags;
	/** Item的状态 */
	private int[] itemStates;

	/**
	 * Every block gets the same border colour; for example "ff8800" becomes 0xFFFF8800. Any
	 * failure, such as a missing "blocks" array or a non-hex border, makes the whole result null.
	 */
	public final static ItemMap[] parseBlocks(String rs) {
		ItemMap[] blocks = null;
		try {
			JSONObject data = new JSONObject(rs);
			// 十六进制的边框颜色，补上不透明的alpha
			int border = 0xFF000000 | Integer.parseInt(data.optString("border"), 16);
			JSONArray items = data.optJSONArray("blocks");
			int size = items.length();
			blocks = new ItemMap[size];
			ItemMap block;
			JSONObject tmp;
			for (int i = 0; i < blocks.length; i++) {
				tmp = items.optJSONObject(i);
				block = new ItemMap(tmp);
				block.borderColor = border;
				blocks[i] = block;
			}
		} catch (Exception tmp) {
			blocks = null;
		}
		return blocks;
	}

	public ItemMap(JSONObject item) {
		try {
			item.optInt("id");
			JSONArray mem = item.optJSONArray("mem");
			// A missing "mem" array is caught here, which leaves blockCount at 0 and the arrays
			// null.
			blockCount = mem.length();
			coords = new int[blockCount * 2];
			itemIds = new int[blockCount];
			itemFlags = new boolean[blockCount];
			itemStates = new int[blockCount];
			for (int i = 0; i < blockCount; i++) {
				JSONObject curItem = mem.optJSONObject(i);
				// Coordinates are interleaved, with member i at 2i and 2i+1; member 3 uses slots 6
				// and 7.
				coords[(i << 1) + 0] = curItem.optInt("x");
				coords[(i << 1) + 1] = curItem.optInt("y");
				itemFlags[i] = true;
				itemIds[i] = curItem.optInt("id");
			}
		} catch (Exception exception) {
		}

	}

	public final int[] getCoords(int x) {
		// Only slots 0 and 1 are filled, and all four stay 0 when coords is null.
		int ret[] = new int[4];
		if (coords != null) {
			ret[0] = coords[(x << 1) + 0];
			ret[1] = coords[(x << 1) + 1];
		}
		return ret;
	}

	public final boolean updateItem(int id, boolean activate, int tag) {
		boolean _rst = false;
		// Changes only the first member with that id, and returns false when none matches.
		for (int i = 0; i < blockCount; i++) {
			if (itemIds[i] == id) {
				itemFlags[i] = activate;
				itemStates[i] = tag;
				_rst = true;
				break;
			}
		}
		return _rst;
	}

	public final boolean isItemFlagged(int x) {
		return itemFlags[x];
	}

	public final int getItemState(int x) {
		return itemStates[x];
	}

	public final int getItemId(int x) {
		return itemIds[x];
	}

}
