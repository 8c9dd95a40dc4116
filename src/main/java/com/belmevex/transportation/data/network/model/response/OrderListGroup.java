/*
 * Sorts delivery orders into groups and keeps a saved copy of the grouped list in preferences.
 * filterOrderByStatus splits a flat list into three status buckets. convertOrdersToOrdersGroup
 * bundles orders that share a transport key or a delivery location into OrderGroup records. The
 * static finders pick the first group in a given status from such a list. compareTwoGroupList
 * merges a freshly built group list with the one last stored through DataManager, then saves and
 * returns the result, so the stored list always matches the last call to it or to saveState.
 */
package com.belmevex.transportation.data.network.model.response;

import com.belmevex.transportation.data.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderListGroup {
    /**
     * Returns a map with exactly three keys, "unCompleteOrders", "CompleteOrders" and
     * "PhotoOrders". Each key is present even when its list is empty, and callers must use these
     * exact spellings. Input order is kept within each list.
     */
    public Map<String, List<Order>> filterOrderByStatus(List<Order> list) {
        List<Order> unCompleteOrders = new ArrayList<>();
        List<Order> completeOrders = new ArrayList<>();
        List<Order> photoOrders = new ArrayList<>();
        for (Order model : list) {
            // Statuses are compared as text, so "09" or " 9" does not match. Any status other than
            // "8", "9" or "10", including null, lands in the uncompleted bucket.
            if ("9".equals(model.getStatus()) || "10".equals(model.getStatus())) {
                completeOrders.add(model);
            } else if ("8".equals(model.getStatus())) {
                photoOrders.add(model);
            } else {
                unCompleteOrders.add(model);
            }
        }
        Map<String, List<Order>> groupedUnadjustedOrders = new HashMap<>();
        groupedUnadjustedOrders.put("unCompleteOrders", unCompleteOrders);
        groupedUnadjustedOrders.put("CompleteOrders", completeOrders);
        groupedUnadjustedOrders.put("PhotoOrders", photoOrders);
        return groupedUnadjustedOrders;
    }

    /**
     * Builds one OrderGroup per bucket. Orders with a non-empty transport key and a status below 6
     * are bucketed by that key; all others are bucketed by delivery location number. All
     * transport-key groups come before all location groups, but within each half the order follows
     * HashMap iteration, not input order. An empty input gives an empty list.
     */
    public List<OrderGroup> convertOrdersToOrdersGroup(List<Order> list) {
        List<Order> orderNeedToTransportList = new ArrayList<>();
        List<Order> orderUnNeedToTransportList = new ArrayList();
        List<OrderGroup> orderGroups = new ArrayList();

        //region Group orders to group
        for (Order model : list) {
            // parseInt runs only when the key is non-empty, and then throws NumberFormatException
            // on a non-numeric status. For example, key "T1" with status "3" goes to the transport
            // list, while key "T1" with status "7" is grouped by location instead.
            if (!model.getNeedToTransport().isEmpty() && Integer.parseInt(model.getStatus()) < 6) {
                orderNeedToTransportList.add(model);
            } else {
                orderUnNeedToTransportList.add(model);
            }
        }

        if (orderNeedToTransportList.size() > 0) {
            Map<String, List<Order>> groupNeedToTransport = new HashMap<>();
            for (Order model : orderNeedToTransportList) {
                String key = model.getNeedToTransport();
                // The first order seen for a key creates its list, and later orders with that key
                // are appended, so input order is kept inside each bucket.
                if (groupNeedToTransport.get(key) == null) {
                    groupNeedToTransport.put(key, new ArrayList<>());
                }
                groupNeedToTransport.get(key).add(model);
            }

            List<String> keys = new ArrayList<>(groupNeedToTransport.keySet());
            for (String key : keys) {
                List<Order> models = groupNeedToTransport.get(key);
                // Every bucket has at least one order, so get(0) cannot fail. Header fields come
                // from that first order only: orders A (status "3") and B (status "4") sharing key
                // "T1" yield one group with status "3" and orders [A, B].
                Order modelFirst = models.get(0);

                OrderGroup orderGroup = new OrderGroup();
                orderGroup.setStatus(modelFirst.getStatus());
                orderGroup.setCustName(modelFirst.getCustName());
                orderGroup.setCustPhone(modelFirst.getCustPhone());
                orderGroup.setArriveTime(modelFirst.getArriveTime());
                orderGroup.setNextTransport(modelFirst.getNextTransport());
                orderGroup.setSigningTime(modelFirst.getSigningTime());
                orderGroup.setStartTime(modelFirst.getStartTime());
                orderGroup.setDeliveryLocationAddr(modelFirst.getDeliveryLocationAddr());
                orderGroup.setDeliveryLocationName(modelFirst.getDeliveryLocationName());
                orderGroup.setDeliveryLocationNo(modelFirst.getDeliveryLocationNo());
                orderGroup.setNeedToTransport(modelFirst.getNeedToTransport());
                orderGroup.setUDName(modelFirst.getUDName());
                orderGroup.setUDAddr(modelFirst.getUDAddr());
                orderGroup.setOrders(models);
                orderGroups.add(orderGroup);
            }
        }

        if (orderUnNeedToTransportList.size() > 0) {
            Map<String, List<Order>> groupsUnNeedToTransport = new HashMap<>();
            for (Order model : orderUnNeedToTransportList) {
                // Orders with the same location number share a group even when their statuses
                // differ, and a null location number forms its own group.
                String key = model.getDeliveryLocationNo();
                if (groupsUnNeedToTransport.get(key) == null) {
                    groupsUnNeedToTransport.put(key, new ArrayList<>());
                }
                groupsUnNeedToTransport.get(key).add(model);
            }

            List<String> keys = new ArrayList<>(groupsUnNeedToTransport.keySet());
            for (String key : keys) {
                List<Order> models = groupsUnNeedToTransport.get(key);
                Order modelFirst = models.get(0);

                OrderGroup orderGroup = new OrderGroup();
                orderGroup.setStatus(modelFirst.getStatus());
                orderGroup.setCustName(modelFirst.getCustName());
                orderGroup.setCustPhone(modelFirst.getCustPhone());
                orderGroup.setArriveTime(modelFirst.getArriveTime());
                orderGroup.setNextTransport(modelFirst.getNextTransport());
                orderGroup.setSigningTime(modelFirst.getSigningTime());
                orderGroup.setStartTime(modelFirst.getStartTime());
                orderGroup.setDeliveryLocationAddr(modelFirst.getDeliveryLocationAddr());
                orderGroup.setDeliveryLocationName(modelFirst.getDeliveryLocationName());
                orderGroup.setDeliveryLocationNo(modelFirst.getDeliveryLocationNo());
                orderGroup.setNeedToTransport(modelFirst.getNeedToTransport());
                orderGroup.setUDName(modelFirst.getUDName());
                orderGroup.setUDAddr(modelFirst.getUDAddr());
                orderGroup.setOrders(models);
                orderGroups.add(orderGroup);
            }
        }

        return orderGroups;
    }

    /**
     * Scans in list order and returns the first group with a non-empty transport key and status
     * "2". It returns null when nothing matches, including for an empty list.
     */
    public static OrderGroup getFirstOrderNeedToTransportToStart(List<OrderGroup> orderGroups) {
        for (OrderGroup orderGroup : orderGroups) {
            if (!orderGroup.getNeedToTransport().isEmpty() && "2".equals(orderGroup.getStatus())) {
                return orderGroup;
            }
        }
        return null;
    }

    /**
     * Same scan as above, but it matches status "3".
     */
    public static OrderGroup getFirstOrderNeedToTransportToArrivals(List<OrderGroup> orderGroups) {
        for (OrderGroup orderGroup : orderGroups) {
            if (!orderGroup.getNeedToTransport().isEmpty() && "3".equals(orderGroup.getStatus())) {
                return orderGroup;
            }
        }
        return null;
    }

    /**
     * Ignores the transport key and matches status "2" or "6"; the first match in list order wins,
     * otherwise it returns null.
     */
    public static OrderGroup getFirstOrderToStart(List<OrderGroup> orderGroups) {
        for (OrderGroup orderGroup : orderGroups) {
            if ("2".equals(orderGroup.getStatus()) || "6".equals(orderGroup.getStatus())) {
                return orderGroup;
            }
        }
        return null;
    }

    /**
     * Ignores the transport key and matches status "7" or "3"; the first match in list order wins,
     * otherwise it returns null.
     */
    public static OrderGroup getFirstOrderToArrivals(List<OrderGroup> orderGroups) {
        for (OrderGroup orderGroup : orderGroups) {
            if ("7".equals(orderGroup.getStatus()) || "3".equals(orderGroup.getStatus())) {
                return orderGroup;
            }
        }
        return null;
    }

    /**
     * Overwrites the stored group list. compareTwoGroupList calls this on every path.
     */
    public void saveState(List<OrderGroup> groups) {
        DataManager.getInstance().getPreferencesHelper().putOrderGroup(groups);
    }

    /**
     * Keeps the new groups whose key already existed in the stored list, in stored order, then
     * appends groups with unseen keys in newList order. Stored groups missing from newList are
     * dropped. Example: stored keys [A, B] and new keys [C, B] give [B, C].
     */
    public List<OrderGroup> compareTwoGroupList(List<OrderGroup> newList) {
        List<OrderGroup> oldList = DataManager.getInstance().getPreferencesHelper().getOrderGroup();
        // With nothing stored, or with an empty newList, the new list is saved and returned
        // unchanged, so an empty newList clears the stored groups.
        if (oldList == null || oldList.size() == 0 || newList.size() == 0) {
            saveState(newList);
            return newList;
        }

        // LinkedHashMap keeps insertion order, which the merge relies on to preserve the stored
        // order for existing keys.
        Map<String, OrderGroup> oldGroupMap = new LinkedHashMap<>();
        Map<String, OrderGroup> intersection = new LinkedHashMap<>();
        Map<String, OrderGroup> newGroupMap = new LinkedHashMap<>();
        Map<String, OrderGroup> unionGroup = new LinkedHashMap<>();

        // Keys are derived as in convertOrdersToOrdersGroup. If two groups yield the same key, the
        // later one replaces the earlier in the map.
        for (OrderGroup newGroup : newList) {
            String key = newGroup.getNeedToTransport();
            // Groups still to be transported (status below 6) are keyed by their transport key
            if (!key.isEmpty() && Integer.parseInt(newGroup.getStatus()) < 6) {
                newGroupMap.put(key, newGroup);
            } else {
                key = newGroup.getDeliveryLocationNo();
                newGroupMap.put(key, newGroup);
            }
        }

        // intersection receives the same entries as oldGroupMap; the merge uses only its key
        // order.
        for (OrderGroup oldGroup : oldList) {
            String key = oldGroup.getNeedToTransport();
            if (!key.isEmpty() && Integer.parseInt(oldGroup.getStatus()) < 6) {
                oldGroupMap.put(key, oldGroup);
                intersection.put(key, oldGroup);
            } else {
                key = oldGroup.getDeliveryLocationNo();
                oldGroupMap.put(key, oldGroup);
                intersection.put(key, oldGroup);
            }
        }

        // The value taken here is the new group, so current field values replace the stored ones
        // while position follows the stored list.
        for (String key : intersection.keySet()) {
            if (newGroupMap.containsKey(key)) {
                OrderGroup group = newGroupMap.get(key);
                unionGroup.put(key, group);
            }
        }

        // Keys absent from the stored list belong to new groups, which go after all kept ones.
        for (String key : newGroupMap.keySet()) {
            if (!oldGroupMap.containsKey(key) && !unionGroup.containsKey(key)) {
                unionGroup.put(key, newGroupMap.get(key));
            }
        }

        // The merged list is saved before being returned, so the next call compares against it.
        List<OrderGroup> groups = new ArrayList<>(unionGroup.values());
        saveState(groups);
        return groups;
    }
}
