/*
 * Attaches one throwable to another as suppressed when the runtime offers Throwable.addSuppressed
 * and does nothing otherwise, finding the method once by reflection in the nested holder.
 */
package d.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class a {

    /**
     * Adds exception to cause's suppressed list; when no matching method was found the call
     * silently returns.
     */
    public void a(Throwable cause, Throwable exception) {
        Method addSuppressedMethod = a_2.a;
        if (addSuppressedMethod != null) {
            try {
                addSuppressedMethod.invoke( cause,exception );
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Reflection failures are rethrown unchanged, so an InvocationTargetException
                // escapes as itself, not as its cause.
                throw sneakyThrow( e );
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Looks up Throwable.addSuppressed(Throwable) once, if the runtime has it.
    public static final class a_2 {

        /**
         * Set once when a_2 is first used; null on a runtime whose Throwable has no public
         * addSuppressed(Throwable).
         */
        public static final Method a;

        static {
            Method found = null;
            Method[] methods = Throwable.class.getMethods();
            int length = methods.length;

            for (int index = 0; index < length; ++index) {
                Method method = methods[index];
                if (Intrinsics.areEqual( method.getName(),"addSuppressed" )) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    // Only a method taking exactly one parameter of type Throwable qualifies;
                    // other arities map to null and are skipped.
                    Object singleType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    if (Intrinsics.areEqual( singleType,Throwable.class )) {
                        found = method;
                        break;
                    }
                }
            }
            a = found;

        }
    }
}
