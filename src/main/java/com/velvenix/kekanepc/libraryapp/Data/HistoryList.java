/*
 * Wraps one history text, fixed at construction and read through getHistory.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class HistoryList {
    String history;

    public HistoryList(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }
}
