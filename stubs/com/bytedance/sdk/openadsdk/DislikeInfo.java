// Stand-in for the Pangle (Toutiao / ByteDance) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; no network.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = new ArrayList<>();

    DislikeInfo() {
        filterWords.add(new FilterWord("1", "不感兴趣"));
        FilterWord reason = new FilterWord("2", "屏蔽");
        reason.addOption(new FilterWord("2:1", "内容重复"));
        reason.addOption(new FilterWord("2:2", "内容质量差"));
        filterWords.add(reason);
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
