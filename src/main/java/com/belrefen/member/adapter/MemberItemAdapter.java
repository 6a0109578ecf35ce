/*
 * Feeds MemberInfo items into member list rows; every row uses the same layout, is cast to
 * MemberItemView, and gets the adapter's type before its item and position.
 */
package com.belrefen.member.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.member.view.MemberItemView;
import com.ixberix.dayicpa.R;

public class MemberItemAdapter extends BaseListAdapter<MemberInfo> {

    /**
     * Passed unchanged to every row view.
     */
    private short type;

    public MemberItemAdapter(short type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.mb_item_list;
    }

    @Override
    protected void bindView(View view, int index) {
        MemberItemView view2 = (MemberItemView) view;
        view2.setType(type);
        view2.setData(items.get(index), index);
    }

}
