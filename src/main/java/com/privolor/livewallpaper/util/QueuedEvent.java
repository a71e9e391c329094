package com.privolor.livewallpaper.util;

/**
 * One campaign event, as CampaignTracker sends it to the app's server. The values go into the
 * query as they are given; callers encode those that need it.
 */
public class QueuedEvent {
    final String category, type, label, count, source, medium;
    final long time;

    public QueuedEvent(String category, String type, String label, String count, String source, String medium, long time) {
        this.category = category;
        this.type = type;
        this.label = label;
        this.count = count;
        this.source = source;
        this.medium = medium;
        this.time = time;
    }

    String query() {
        return "category=" + category + "&type=" + type + "&label=" + label + "&count=" + count
                + "&source=" + source + "&medium=" + medium + "&time=" + time;
    }
}
