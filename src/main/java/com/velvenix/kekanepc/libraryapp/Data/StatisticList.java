/*
 * Pairs a book type with its count, both strings fixed at construction and read through getters.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class StatisticList {
    String bookType;
    String bookCount;

    public StatisticList(String bookType, String bookCount) {
        this.bookType = bookType;
        this.bookCount = bookCount;
    }

    public String getBookType() {
        return bookType;
    }

    public String getBookCount() {
        return bookCount;
    }
}
