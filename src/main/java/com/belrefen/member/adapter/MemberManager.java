/*
 * Process-wide holder for the member shown on the profile screen and the member whose lists are
 * opened next. Screens pass MemberInfo between activities by storing it here before launching, and
 * the next screen reads it back in its setup. The public needRefresh flag tells the profile screen
 * to reload details on its next visibility.
 */
package com.belrefen.member.adapter;

import android.content.Context;

import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.member.model.MemberInfo;
import com.ixberix.dayicpa.MemberActivity;

/**
 * @discription 用户数据管理类
 */

public class MemberManager {

    private static MemberManager instance;
    /** 主页展示的用户信息 */
    private MemberInfo currentMember;
    /** 列表页查询的用户信息 */
    private MemberInfo otherMember;
    /** 是否需要刷新个人数据 */
    public boolean needRefresh;

    private MemberManager() {

    }

    /**
     * Creation and lookup both run under the class lock, so concurrent first calls share one
     * instance.
     */
    public static final MemberManager getInstance() {
        synchronized (MemberManager.class) {
            if (null == instance) {
                instance = new MemberManager();
            }
            return instance;
        }
    }

    /**
     * 从FaqQuestion转换为MemberInfo，并打开用户主页
     */
    public final void saveUserInfo(FaqQuestion faqQuestion, Context context) {
        // The question's content, title and type fields carry the nickname, avatar URL and uid.
        currentMember = new MemberInfo();
        currentMember.setNickname(faqQuestion.getContent());
        currentMember.setPicUrl(faqQuestion.getTitle());
        currentMember.setUid(faqQuestion.getType());
        MemberActivity.launch(context, (short) 254);
        com.umeng.analytics.MobclickAgent.onEvent(context, "userInfo");
    }

    public MemberInfo getCurrentMember() {
        return currentMember;
    }

    public void setCurrentMember(MemberInfo currentMember) {
        this.currentMember = currentMember;
    }

    public MemberInfo getOtherMember() {
        return otherMember;
    }

    public void setOtherMember(MemberInfo otherMember) {
        this.otherMember = otherMember;
    }
}
