/*
 * Reads a cached JSON file of subjects from the app data directory and turns each entry of
 * data.subject_list into a Category held in the public subjects list of a process-wide singleton.
 * When the file text is empty, it starts a LiveClassRequest instead and leaves subjects as it was,
 * so a later call to loadSubjects is needed to fill the list.
 */
package com.belrefen.home.data;

import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.Category;
import com.belrefen.util.codec.FileUtil;
import com.belrefen.zhibo.request.LiveClassRequest;
import com.ixberix.dayicpa.WeikeApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectManager {
    private static SubjectManager instance;

    public List<Category> subjects;

    private SubjectManager() {

    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls still
     * share one object.
     */
    public static SubjectManager getInstance() {
        synchronized (SubjectManager.class) {
            if (instance == null) {
                instance = new SubjectManager();
            }
            return instance;
        }
    }

    public void loadSubjects() {
        String json = FileUtil.readFileText(WeikeApplication.dataDir + "CpaLiveClass");
        if (!AppUtils.isEmptyString(json)) {
            try {
                // A missing "data" object gives null here and is treated like a missing
                // subject_list.
                JSONObject obj = new JSONObject(json).optJSONObject("data");
                JSONArray array = obj == null ? null : obj.optJSONArray("subject_list");
                if (array != null && array.length() > 0) {
                    // The list is replaced only when subject_list has at least one entry; an empty
                    // or missing array keeps whatever list was loaded before.
                    subjects = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject subObj = array.optJSONObject(i);
                        Category category = new Category();
                        // optInt gives 0 and optString gives an empty string when a key is absent,
                        // so entries missing a field still become a Category.
                        category.setCategoryId(subObj.optInt("subject_id"));
                        category.setName(subObj.optString("subject_name"));
                        subjects.add(category);
                    }
                }
            } catch (JSONException e) {
            }
        } else {
            // no cached subject list yet, request it
            LiveClassRequest req = new LiveClassRequest(null, (short) 241);
            req.start();
        }
    }
}
