/*
 * Loads a map layout from assets, parses it into blocks, and copies each exam's lock state and
 * stars onto the block that accepts its exam id. Each list row is one block drawn over a shared
 * background image. A click on a row looks up the exam by the clicked id, then either warns that
 * it is locked or opens it.
 */
package com.belrefen.tiku.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.model.ItemMap;
import com.belrefen.tiku.view.FitImageView;
import com.belrefen.util.codec.FileUtil;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 题库首页的知识图谱：每行一块地图（assets/tiku/&lt;mapKey&gt;.json），块中的每个圆按钮是一章（exam_id）
 */
public class MapAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String MAP_DIR = "tiku/";
	private static final String BLOCK_IMAGE = "tiku/map_block.png";

	private Activity activity;
	private List<ExamInfo> exams;
	private ItemMap[] blocks;
	private Bitmap blockImage;

	/**
	 * @param mapKey
	 *            "map" + 科目序号（从1开始）
	 */
	public MapAdapter(Activity activity, String mapKey, List<ExamInfo> exams) {
		this.activity = activity;
		this.exams = exams;
		byte[] data = FileUtil.readAssetBytes(activity, MAP_DIR + mapKey + ".json");
		if (data != null) {
			blocks = ItemMap.parseBlocks(new String(data, Charset.forName("UTF-8")));
		}
		// A missing asset or a failed parse leaves an empty array, so the list shows no rows
		// instead of failing.
		if (blocks == null) {
			blocks = new ItemMap[0];
		}
		for (ExamInfo exam : exams) {
			for (ItemMap block : blocks) {
				// The first block whose updateItem returns true takes the exam, and the search
				// stops there. For example, an exam matched by block 1 is never offered to block
				// 2.
				if (block.updateItem(exam.getExamId(), exam.isLocked(), exam.getStar())) {
					break;
				}
			}
		}
		try {
			InputStream in = activity.getAssets().open(BLOCK_IMAGE);
			blockImage = BitmapFactory.decodeStream(in);
			// A load error is swallowed, which leaves blockImage null.
			in.close();
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return blocks.length;
	}

	@Override
	public Object getItem(int position) {
		return blocks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FitImageView view = (FitImageView) convertView;
		if (view == null) {
			view = (FitImageView) LayoutInflater.from(activity).inflate(R.layout.tk_item_falls_image, parent, false);
			// Background and listener are set only when a row is created, since they are the same
			// for every row. The block data is set on every call because rows are recycled.
			view.setImageBitmap(blockImage);
			view.setOnClickListener(this);
		}
		view.setData(blocks[position]);
		view.invalidate();
		return view;
	}

	/**
	 * 点击某一章：未解锁提示先通过上一章，否则进入该章的题型选择
	 */
	@Override
	public void onClick(View v) {
		int id = ((FitImageView) v).getClickID();
		// An id with no matching exam does nothing.
		for (ExamInfo exam : exams) {
			if (exam.getExamId() == id) {
				if (exam.isLocked()) {
					AppUtils.getToaster(activity).show(R.string.tk_please_pass_up_chapter);
				} else {
					TikuManager.getInstance().setCurrentExam(exam);
					TikuActivity.start(activity, (short) 4064);
				}
				return;
			}
		}
	}
}
