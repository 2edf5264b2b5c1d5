/*
 * Turns any object into a display string. Null gives "null", and int[] and String[] go through
 * Arrays.toString. Lists are detected by walking the class hierarchy for a directly declared List
 * and are printed element by element; everything else uses toString.
 */
package com.huawei.stringify;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ObjectFormatter
{
    public static String toDisplayString(Object value)
    {
        if (value == null)
            return "null"; 
        if (value.getClass().isArray()) {
            Class<?> clazz = value.getClass().getComponentType();
            if (clazz == int.class)
                return Arrays.toString((int[])value); 
            if (clazz == String.class)
                return Arrays.toString((String[])value); 
            // Arrays of any other element type, such as long[] or Object[], give an empty string.
            return "";
        } 
        // List implementations are iterated through the List interface.
        if (implementsList(value.getClass())) {
            List list = (List)value;
            // The "ArrayList:" prefix is used for every matched List class, LinkedList included,
            // and an empty list gives just the prefix.
            StringBuilder result = new StringBuilder("ArrayList:");
            Iterator<?> iterator = list.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                StringBuilder stringBuilder = new StringBuilder();
                // Each element is followed by a comma, e.g. [1, 2] gives "ArrayList:1,2,"; a null
                // element gives "null".
                result.append(stringBuilder.append(String.valueOf(object)).append(",").toString());
            } 
            return result.toString();
        } 
        return value.toString();
    }
    
    // Walks up the superclass chain looking for a class that directly implements List.
    private static boolean implementsList(Class<?> type) {
        // getInterfaces lists only interfaces this class declares itself. A class reaching List
        // only through another interface matches only if some superclass declares List.
        Class<?>[] interfaces = type.getInterfaces();
        int count = interfaces.length;
        boolean found = false;
        int index = 0;
        while (true) {
            if (index < count) {
                if (interfaces[index] == List.class) {
                    found = true;
                    break;
                } 
            } else {
                break;
            } 
            index++;
        } 
        Class<?> clazz = type.getSuperclass();
        // Recursion stops once the superclass is Object. ArrayList declares List directly, so it
        // matches on the first call, while a subclass of ArrayList matches one level up.
        if (!found && clazz != Object.class)
            return implementsList(clazz); 
        return found;
    }
}
