/*
 * One leg of a route, holding the ordered steps whose points get drawn.
 */
package com.belmevex.transportation.data.network.model.map;

import java.util.List;

public class Leg {
    private List<Step> steps;

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
