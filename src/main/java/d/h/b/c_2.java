package d.h.b;

import kotlin.jvm.internal.Intrinsics;

// Null checks and null-safe equality, handed on to the Kotlin runtime.
public class c_2 {

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // throws IllegalStateException "<expression> must not be null" when value is null
    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    // throws for a null parameter of that name
    public static void a(String parameter) {
        Intrinsics.checkNotNullParameter(null, parameter);
    }

    public static void a() {
        Intrinsics.throwNpe();
    }
}
