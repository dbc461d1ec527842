package d.h.b;

// Marks a synthetic constructor.
public final class a {
}
