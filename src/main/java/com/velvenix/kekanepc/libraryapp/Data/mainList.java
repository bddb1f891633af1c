/*
 * Pairs a display name with an int image value; both are set by the constructor and exposed
 * through plain accessors.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class mainList {
    String name;
    int imgPath;

    public mainList(String name,int imgPath){
        this.name=name;
        this.imgPath=imgPath;

    }

    public String getName() {
        return name;
    }

    public int getImgPath() {
        return imgPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgPath(int imgPath) {
        this.imgPath = imgPath;
    }
}
