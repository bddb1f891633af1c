/*
 * Carries one book record as plain fields with no checks or conversion. Every value enters through
 * the single positional constructor and is then read or replaced field by field through getters
 * and setters. Price and dates stay strings exactly as given, while the serial number, library id
 * and edition are ints, so parsing is left to whoever reads them.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class DataList {

    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * going through the accessors.
     */
    int srNo;
    String price;
    int libId;
    /**
     * No constructor argument reaches bookNo; it stays null until setBookNo runs, and it is kept
     * apart from bNo below.
     */
    String bookNo;
    int bookEdition;
    String libName;
    String bTitle;
    String forwardno;
    String bImg;
    String bkType;
    String Bname;
    String shrt;
    String Pname;
    String donor;
    String donorContactNo;
    String createdBy;
    String createdDate;
    String lastModifiedBy;
    String lastModifiedDate;
    String author;
    String publisherName;
    /**
     * bNo is the number the constructor actually stores, and getbNo reads it back.
     */
    String bNo;
    String description;
    String avaibility;


    /**
     * Arguments bind by position, and their order differs from the field list: the third is libId,
     * the fourth bNo, the eleventh bTitle and the twenty-first forwardno. Since nearly all are
     * Strings, two swapped text arguments still compile and simply land in each other's fields.
     * Null or empty values are stored as passed, and the availability argument goes into the
     * avaibility field.
     */
    public DataList(int sr,String bookPrice,int libId,String bNo,int bookEdition, String libName,String bname , String bkType, String shrt,String pname, String bTitle,   String bImg, String donor, String donorContactNo, String createdBy,String createdDate,String lastModifiedBy , String lastModifiedDate, String Author,String publisherName,String forwardno,String availability,String description) {
        this.srNo=sr;
        this.price=bookPrice;
        this.libId=libId;
        this.bNo=bNo;
        this.bookEdition=bookEdition;
        this.libName=libName;
        this.Bname=bname;
        this.bkType=bkType;
        this.shrt=shrt;
        this.Pname=pname;
        this.bTitle=bTitle;
        this.bImg=bImg;
        this.donor=donor;
        this.donorContactNo=donorContactNo;
        this.createdBy=createdBy;
        this. createdDate= createdDate;
        this.lastModifiedBy=lastModifiedBy;
        this. lastModifiedDate= lastModifiedDate;
        this. author= Author;
        this.publisherName=publisherName;
        this.forwardno=forwardno;
        this.avaibility=availability;
        this.description=description;

    }




    /**
     * Returns the constructor-supplied number; getBookNo reads the separate bookNo field, so the
     * two can differ.
     */
    public String getbNo() {
        return bNo;
    }

    public void setbNo(String bNo) {
        this.bNo = bNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvaibility() {
        return avaibility;
    }

    public void setAvaibility(String avaibility) {
        this.avaibility = avaibility;
    }

    public String getForwardno() {
        return forwardno;
    }

    public void setForwardno(String forwardno) {
        this.forwardno = forwardno;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public int getSrNo() {
        return srNo;
    }

    public String getAuthor() {
        return author;
    }

    public int getBookEdition() {
        return bookEdition;
    }

    /**
     * Returns null for any freshly constructed object, because only setBookNo writes this field.
     */
    public String getBookNo() {
        return bookNo;
    }

    public int getLibId() {
        return libId;
    }

    /**
     * The price comes back as the stored string, so callers needing a number must parse it and
     * handle text that is not numeric.
     */
    public String getPrice() {
        return price;
    }

    public String getbImg() {
        return bImg;
    }

    public String getBkType() {
        return bkType;
    }

    public String getBname() {
        return Bname;
    }

    public String getbTitle() {
        return bTitle;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDonor() {
        return donor;
    }

    public String getDonorContactNo() {
        return donorContactNo;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getLibName() {
        return libName;
    }

    public String getPname() {
        return Pname;
    }

    public String getShrt() {
        return shrt;
    }


    public void setbImg(String bImg) {
        this.bImg = bImg;
    }

    public void setBkType(String bkType) {
        this.bkType = bkType;
    }

    public void setBname(String bname) {
        Bname = bname;
    }

    public void setBookEdition(int bookEdition) {
        this.bookEdition = bookEdition;
    }

    /**
     * Changes only bookNo; getbNo keeps returning the value given to the constructor.
     */
    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public void setbTitle(String bTitle) {
        this.bTitle = bTitle;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDonor(String donor) {
        this.donor = donor;
    }

    public void setDonorContactNo(String donorContactNo) {
        this.donorContactNo = donorContactNo;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setLibId(int libId) {
        this.libId = libId;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public void setPname(String pname) {
        Pname = pname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShrt(String shrt) {
        this.shrt = shrt;
    }

    public void setSrNo(int srNo) {
        this.srNo = srNo;
    }
}
