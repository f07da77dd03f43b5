package d.a.f.g;

import java.util.Comparator;

import net.caltano.garden.order.OrderFragment;

/**
 * The order in progress first, then the coming ones by level, the finished ones last.
 */
public class OrderComparator implements Comparator<OrderInfo> {
    public OrderComparator(OrderFragment fragment) {
    }

    @Override
    public int compare(OrderInfo a, OrderInfo b) {
        return Integer.compare(rank(a), rank(b));
    }

    private static int rank(OrderInfo order) {
        return order.level < OrderLevel.level ? order.level + 100000 : order.level;
    }
}
