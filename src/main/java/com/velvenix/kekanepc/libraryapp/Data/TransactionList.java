/*
 * Records one transaction's sr, book title, iDate, rDate, delay and member name, all fixed by the
 * constructor. The constructor's bookTitle argument is stored in the field name, which getName
 * returns.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class TransactionList {
    int sr;
    String name;
    String iDate;
    String rDate;
    int delay;
    String memberName;

    public TransactionList(int sr, String bookTitle, String iDate, String rDate, int delay, String memberName) {
        this.sr = sr;
        this.name = bookTitle;
        this.iDate = iDate;
        this.rDate = rDate;
        this.delay = delay;
        this.memberName = memberName;
    }

    public int getSr() {
        return sr;
    }

    /**
     * The book title of the transaction.
     */
    public String getName() {
        return name;
    }

    public String getiDate() {
        return iDate;
    }

    public String getrDate() {
        return rDate;
    }
}
