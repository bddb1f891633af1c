/*
 * Pairs the text of one event with its date, both kept as unparsed strings; the constructor sets
 * them together and each accessor reads or replaces one.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class EventList {

    String eventtxt;
    String eventDate;

    public EventList(String eventtxt, String eventDate) {
        this.eventtxt = eventtxt;
        this.eventDate = eventDate;

    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventtxt() {
        return eventtxt;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventtxt(String eventtxt) {
        this.eventtxt = eventtxt;
    }
}
