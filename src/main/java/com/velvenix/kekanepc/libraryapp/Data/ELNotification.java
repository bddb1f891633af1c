/*
 * Mutable holder of a notification's id and message, both strings, with plain getters and setters.
 */
package com.velvenix.kekanepc.libraryapp.Data;

public class ELNotification {
    String id;
    String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
