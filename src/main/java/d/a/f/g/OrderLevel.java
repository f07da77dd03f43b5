package d.a.f.g;

public class OrderLevel {
    /** The level of the order in progress (finished orders + 1). */
    public static int level;
}
