/*
 * Describes one upcoming project by title, long description, image and date, all kept as strings
 * exactly as passed to the constructor and exposed through one-line accessors.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class UpcomingList {
    String ProjectTitle;
    String LongDesc;
    String PhotoImage;
    String ProjectDate;

    /**
     * All four arguments are Strings bound by position, so a caller that swaps two of them, such
     * as title and date, still compiles.
     */
    public UpcomingList(String ProjectTitle, String LongDesc, String PhotoImage, String ProjectDate) {
        this.ProjectTitle = ProjectTitle;
        this.LongDesc = LongDesc;
        this.PhotoImage = PhotoImage;
        this.ProjectDate = ProjectDate;
    }

    public String getProjectDate() { return ProjectDate; }

    public void setProjectDate(String projectDate) { ProjectDate = projectDate; }

    public String getProjectTitle() { return ProjectTitle; }

    public void setProjectTitle(String projectTitle) { ProjectTitle = projectTitle; }

    public String getLongDesc() {
        return LongDesc;
    }

    public void setLongDesc(String longDesc) { LongDesc = longDesc; }

    public String getPhotoImage() { return PhotoImage; }

    public void setPhotoImage(String photoImage) { PhotoImage = photoImage; }
}
