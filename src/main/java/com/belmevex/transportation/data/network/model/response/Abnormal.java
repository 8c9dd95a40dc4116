package com.belmevex.transportation.data.network.model.response;

/**
 * A signing reason; id -1 is the normal signing that the app puts first.
 */
public class Abnormal {
    private int id;
    private String name;

    public Abnormal() {
    }

    public Abnormal(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The spinner shows the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
