package com.zenrorio.virtualremotecontrol;

import java.io.Serializable;

/**
 * A channel of the receiver: the (translated) category it is listed in, its name and number.
 * Serializable, since channel lists travel in fragment arguments.
 */
class Channel implements Serializable {

    private String category;
    private String name;
    private int number;

    Channel(String category, String name, int number) {
        this.category = category;
        this.name = name;
        this.number = number;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
