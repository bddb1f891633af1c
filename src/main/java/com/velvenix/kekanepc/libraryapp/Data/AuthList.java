/*
 * Holds a single integer, set by the constructor and read or replaced through its two accessors.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class AuthList {
    int sr;

    public AuthList(int srNo) {
            this.sr=srNo;

    }

    public int getSr() {
        return sr;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }
}
