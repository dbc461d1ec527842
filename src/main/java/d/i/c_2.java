/*
 * Int progression state: c says first lies before last in the step's direction; d starts at first,
 * or at last when empty. For example, (5, 1, 1) gives c false.
 */
package d.i;

// Iterates an int progression from first to last by step.
public final class c_2 extends d.f.a {

    public final int e;
    public final int b;
    public boolean c;
    public int d;

    public c_2(int first, int last, int step) {
        this.e = step;
        this.b = last;
        this.c = step > 0 ? first <= last : first >= last;
        this.d = this.c ? first : last;
    }

    @Override
    public boolean hasNext() {
        return c;
    }
}
