package com.syrolix.appbase.core;

import com.syrolix.appbase.monitor.ConfigInstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An application: a set of named components loaded from a config file whose lines are
 * <code>name = fully.qualified.Class</code>, which creates and names a component, or
 * <code>name.property = value</code>, which calls that component's setter with a boolean,
 * int or String value, or with another component given as <code>$other</code>.
 */
public class App {

    protected final Map<String, Object> components = new LinkedHashMap<>();

    /** Load components from config lines, in order */
    public void load(InputStream config) throws IOException, ReflectiveOperationException {
        BufferedReader in = new BufferedReader(new InputStreamReader(config, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) continue;
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            int dot = key.indexOf('.');
            if (dot < 0) {
                add(key, Class.forName(value).getDeclaredConstructor().newInstance());
            } else {
                setProperty(components.get(key.substring(0, dot)), key.substring(dot + 1), value);
            }
        }
    }

    public void add(String name, Object component) {
        if (component instanceof ConfigInstance) {
            ((ConfigInstance) component).setName(name);
        }
        if (component instanceof ComponentBase) {
            ((ComponentBase) component).setApp(this);
        }
        components.put(name, component);
    }

    protected void setProperty(Object component, String property, String value) throws ReflectiveOperationException {
        if (component == null) {
            throw new IllegalArgumentException("No component for property " + property);
        }
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : component.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                Class<?> type = m.getParameterTypes()[0];
                Object arg = value;
                if (value.startsWith("$")) {
                    arg = components.get(value.substring(1));
                } else if (type == boolean.class || type == Boolean.class) {
                    arg = Boolean.parseBoolean(value);
                } else if (type == int.class || type == Integer.class) {
                    arg = Integer.parseInt(value);
                }
                m.invoke(component, arg);
                return;
            }
        }
        throw new IllegalArgumentException("No setter " + setter + " on " + component.getClass().getName());
    }

    /** The named component, or null when there is none of that class */
    public <T> T getComponentAs(String name, Class<T> cls) {
        Object c = components.get(name);
        return cls.isInstance(c) ? cls.cast(c) : null;
    }

    /** The first component of the given class, or null */
    public Object getA(Class<?> cls) {
        for (Object c : components.values()) {
            if (cls.isInstance(c)) return c;
        }
        return null;
    }

    /** All components of the given class, in config order */
    public <T> List<T> listComponentsAs(Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (Object c : components.values()) {
            if (cls.isInstance(c)) result.add(cls.cast(c));
        }
        return result;
    }
}
