/*
 * Supplies the Iterator for an int progression: next reads and advances the fields of the c_2 it
 * is cast to, and remove always throws.
 */
package d.f;

import d.i.c_2;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class a implements Iterator,KMappedMarker {

    // Steps through the int progression; the last element is handed out once.
    @Override
    public Object next() {
        c_2 progression = (c_2) this;
        int value = progression.d;
        // With d at 1, e at 2 and b at 5, calls return 1, then 3, then 5 while c is cleared, and a
        // fourth call throws.
        if (value == progression.b) {
            if (!progression.c) {
                throw new NoSuchElementException();
            }
            progression.c = false;
        } else {
            progression.d = progression.e + value;
        }
        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
