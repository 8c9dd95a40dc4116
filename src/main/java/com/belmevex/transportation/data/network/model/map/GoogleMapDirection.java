/*
 * Root of a parsed directions answer: a list of routes, each read through its legs and steps.
 */
package com.belmevex.transportation.data.network.model.map;

import java.util.List;

public class GoogleMapDirection {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }
}
