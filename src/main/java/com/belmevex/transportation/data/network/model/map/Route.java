/*
 * One route of a directions answer, made of the legs it passes through.
 */
package com.belmevex.transportation.data.network.model.map;

import java.util.List;

public class Route {
    private List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }

    public void setLegs(List<Leg> legs) {
        this.legs = legs;
    }
}
