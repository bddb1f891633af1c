/*
 * Holds one library's name, address, contact, email and logo as strings, set by the constructor
 * and read or replaced through accessors.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class LibraryInfoList {

    String libname;
    String email;
    String contatc;
    String address;
    String logo;

    /**
     * Parameters arrive as name, address, contact, email, logo, unlike the field order, so callers
     * must follow this sequence; the contact value is stored in contatc and read back through
     * getContatc.
     */
    public LibraryInfoList(String lname, String addre, String contact,String email,String logo){
        libname=lname;
        this.email=email;
        contatc=contact;
        address=addre;
        this.logo=logo;
    }

    public String getLibname() {
        return libname;
    }

    public void setLibname(String libname) {
        this.libname = libname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getContatc() {
        return contatc;
    }

    public void setContatc(String contatc) {
        this.contatc = contatc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
