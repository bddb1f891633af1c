/*
 * Holds one book's title, author, bNo, publisherName, forwardno, description, availability and
 * bimg. All eight are strings, fixed by the constructor in that argument order and read back
 * through getters; there are no setters. The constructor checks nothing, so nulls or empty strings
 * reach the screens that show them unchanged. Because every parameter is a String, swapped
 * arguments still compile.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class GetBookList {
    String title;
    String author;
    String bNo;
    String publisherName;
    String forwardno;
    String description;
    String availability;
    String bimg;

    public GetBookList(String title, String author, String bNo, String publisherName, String forwardno, String description, String availability, String bimg) {
        this.title = title;
        this.author = author;
        this.bNo = bNo;
        this.publisherName = publisherName;
        this.forwardno = forwardno;
        this.description = description;
        this.availability = availability;
        this.bimg = bimg;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getbNo() {
        return bNo;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getForwardno() {
        return forwardno;
    }

    public String getDescription() {
        return description;
    }

    public String getAvailability() {
        return availability;
    }

    public String getBimg() {
        return bimg;
    }
}
