package com.yk.callshow.microcolor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search history, kept across launches under "SearchHistory".
 */
public class SearchHiUtils {
    private static final String KEY = "SearchHistory";

    /**
     * The saved terms, oldest first, as a new list on each call (callers reverse it in place).
     */
    public List<String> getHistoryList() {
        String json = MmkvUtil.INSTANCE.getString(KEY);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Saves the term as the newest one; an older copy of it is dropped.
     */
    public void insertHistory(String term) {
        List<String> list = getHistoryList();
        list.remove(term);
        list.add(term);
        save(list);
    }

    /**
     * Removes the term and returns what is left, newest first as the list shows it.
     */
    public List<String> deleteHistoryList(String term) {
        List<String> list = getHistoryList();
        list.remove(term);
        save(list);
        Collections.reverse(list);
        return list;
    }

    public void clearHistory() {
        save(new ArrayList<>());
    }

    private void save(List<String> list) {
        MmkvUtil.INSTANCE.set(KEY, new Gson().toJson(list));
    }
}
