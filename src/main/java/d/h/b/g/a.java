package d.h.b.g;

// Marks a read-only collection type.
public interface a {
}
