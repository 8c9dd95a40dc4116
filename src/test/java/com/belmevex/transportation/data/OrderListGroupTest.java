/*
 * Checks the order-list rules of OrderListGroup on hand-built orders and groups: sorting orders
 * into status buckets, grouping orders into OrderGroups, and merging a fresh group list with the
 * stored one. The helpers set only the fields these rules read. Results are flattened to strings,
 * so one assertEquals checks both content and order. The merge test gives DataManager the
 * application context before saveState. Its second compareTwoGroupList call shows that each merge
 * result becomes the base of the next merge.
 */
package com.belmevex.transportation.data;

import static org.junit.Assert.assertEquals;

import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.data.network.model.response.OrderListGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Grouping rules of the order list that the screen tests' server data does not reach. */
@RunWith(RobolectricTestRunner.class)
public class OrderListGroupTest {
    private final OrderListGroup rules = new OrderListGroup();

    /**
     * The unloading address is derived from the order number, e.g. "UD-C" for order C, so a test
     * can tell which order's address a group took.
     */
    private static Order order(String no, String status, String key, String location) {
        Order order = new Order();
        order.setsONo(no);
        order.setStatus(status);
        order.setNeedToTransport(key);
        order.setDeliveryLocationNo(location);
        order.setUDAddr("UD-" + no);
        return order;
    }

    private static OrderGroup group(String key, String location, String status) {
        OrderGroup group = new OrderGroup();
        group.setNeedToTransport(key);
        group.setDeliveryLocationNo(location);
        group.setStatus(status);
        return group;
    }

    private static List<String> nos(List<Order> orders) {
        List<String> nos = new ArrayList<>();
        orders.forEach(o -> nos.add(o.getsONo()));
        return nos;
    }

    private static List<String> keys(List<OrderGroup> groups) {
        List<String> keys = new ArrayList<>();
        // Each group becomes "key/location/status"; an empty transport key leaves a leading slash,
        // as in "/A/7".
        groups.forEach(g -> keys.add(g.getNeedToTransport() + "/" + g.getDeliveryLocationNo() + "/" + g.getStatus()));
        return keys;
    }

    @Test
    public void abnormallySignedIsCompletedAndUnknownStatusIsPending() {
        // Status "10" lands in the completed bucket, "8" in the photo bucket, and both null and
        // "4" in the pending one, where input order (B before D) is kept.
        Map<String, List<Order>> buckets = rules.filterOrderByStatus(Arrays.asList(
                order("A", "10", "", "L1"), order("B", null, "", "L1"), order("C", "8", "", "L1"), order("D", "4", "T1", "L1")));
        assertEquals(Arrays.asList("A"), nos(buckets.get("CompleteOrders")));
        assertEquals(Arrays.asList("C"), nos(buckets.get("PhotoOrders")));
        assertEquals(Arrays.asList("B", "D"), nos(buckets.get("unCompleteOrders")));
    }

    @Test
    public void transportKeyGroupsOnlyBelowStatusSixOtherwiseTheLocationDoes() {
        // Expected trace: C (status 5, key T1) forms the T1/L2 group. A (status 6) and B (status
        // 7, no key) share location L1, and that group takes A's key and status.
        List<OrderGroup> groups = rules.convertOrdersToOrdersGroup(Arrays.asList(
                order("A", "6", "T1", "L1"), order("B", "7", "", "L1"), order("C", "5", "T1", "L2")));
        assertEquals(Arrays.asList("T1/L2/5", "T1/L1/6"), keys(groups));
        assertEquals(Arrays.asList("C"), nos(groups.get(0).getOrders()));
        assertEquals(Arrays.asList("A", "B"), nos(groups.get(1).getOrders()));
        // Each group carries the unloading address of its first order.
        assertEquals("UD-C", groups.get(0).getUDAddr());
        assertEquals("UD-A", groups.get(1).getUDAddr());
    }

    @Test
    public void storedOrderIsKeptMissingGroupsDroppedNewOnesAppended() {
        DataManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Stored order is A, B, C; the empty key marks location-only groups.
        rules.saveState(Arrays.asList(group("", "A", "6"), group("", "B", "6"), group("T1", "C", "2")));

        // Expected trace: A keeps its stored first place but takes the new status 7, B and C are
        // absent from the input and dropped, and X and D follow in input order.
        List<OrderGroup> merged = rules.compareTwoGroupList(Arrays.asList(
                group("T1", "X", "3"), group("", "D", "6"), group("", "A", "7")));
        assertEquals(Arrays.asList("/A/7", "T1/X/3", "/D/6"), keys(merged));

        // The result is stored and is the base of the next comparison.
        merged = rules.compareTwoGroupList(Arrays.asList(group("", "E", "6"), group("", "D", "6"), group("", "A", "8")));
        // The base is now A, X, D: X is dropped, A and D keep that order with A's new status 8,
        // and E is appended.
        assertEquals(Arrays.asList("/A/8", "/D/6", "/E/6"), keys(merged));
    }
}
