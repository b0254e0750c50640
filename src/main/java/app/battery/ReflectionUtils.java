/*
 * Wraps java.lang.reflect lookup and invocation so failures become null or a primitive zero;
 * invokeMethod and invokeByClassName resolve a class first and then share invoke, which tries
 * declared methods before public inherited ones.
 */
package app.battery;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective calls that give a default (0, 0L, false or null) instead of throwing.
 */
public class ReflectionUtils {

    /** Calls method on target, or on classOrObject when target is null (a Class means static). */
    public static Object invokeMethod(Object target, Object classOrObject, String method, Class[] types, Object[] args) {
        // target wins as receiver; classOrObject only fixes the class unless target is null.
        Object receiver = target != null ? target : classOrObject;
        // A Class argument selects that class itself, so its methods are searched rather than
        // those of Class.
        Class<?> cls = classOrObject instanceof Class ? (Class<?>) classOrObject
                : (classOrObject != null ? classOrObject.getClass() : (target != null ? target.getClass() : null));
        if (cls == null) {
            return null;
        }
        // With no target and a Class argument the call is static, so the receiver becomes null.
        if (receiver instanceof Class && target == null) {
            receiver = null;
        }
        return invoke(cls, receiver, method, types, args);
    }

    /** The value of a static field given as "pkg.Class.FIELD", or null. */
    public static Object getStaticField(String name) {
        // A name without a dot gives -1, so substring(0, -1) throws and the catch returns null.
        int dot = name.lastIndexOf('.');
        try {
            Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            // Lets private fields be read; any failure along the way returns null.
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeByClassName(Object target, String className, String method, Class[] types, Object[] args) {
        try {
            return invoke(Class.forName(className), target, method, types, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invoke(Class<?> cls, Object receiver, String name, Class[] types, Object[] args) {
        Method method;
        try {
            // getDeclaredMethod finds any method declared on cls, private ones too; getMethod then
            // also covers public methods inherited from superclasses.
            method = cls.getDeclaredMethod(name, types == null ? new Class[0] : types);
        } catch (Throwable e) {
            try {
                method = cls.getMethod(name, types == null ? new Class[0] : types);
            } catch (Throwable e2) {
                return null;
            }
        }
        try {
            method.setAccessible(true);
            return method.invoke(receiver, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            // A failing call, including an exception thrown inside the method, returns the zero of
            // its return type, so callers cannot tell failure from a real 0.
            return defaultValue(method.getReturnType());
        }
    }

    public static Object defaultValue(Class<?> type) {
        if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0.0;
        } else if (type == float.class) {
            return 0.0f;
        } else if (type == boolean.class) {
            return false;
        }
        // Reference types, void and the other primitives (short, byte, char) give null.
        return null;
    }
}
