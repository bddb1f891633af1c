/*
 * Holds one reader-choice entry: an int bookId, plus title, inward number, book number, image,
 * type, author and count as strings. All of them are fixed by the constructor. Because bookCount
 * is text, comparing counts needs parsing first; compared as strings, "10" sorts before "9".
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class ReaderChoiceList {
    int bookId;
    String bookTitle;
    String bookInwardNo;
    String bookNo;
    String bookImage;
    String bookType;
    String author;
    String bookCount;

    public ReaderChoiceList(int bookId, String bookTitle, String bookInwardNo, String bookNo, String bookImage, String bookType, String author, String bookCount) {
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.bookInwardNo = bookInwardNo;
        this.bookNo = bookNo;
        this.bookImage = bookImage;
        this.bookType = bookType;
        this.author = author;
        this.bookCount = bookCount;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookInwardNo() {
        return bookInwardNo;
    }

    public String getBookNo() {
        return bookNo;
    }

    public String getBookImage() {
        return bookImage;
    }

    public String getBookType() {
        return bookType;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookCount() {
        return bookCount;
    }
}
