/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom;


public class OnemoneyError {
    private final String message;

    public OnemoneyError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OnemoneyError: " + message;
    }
}
