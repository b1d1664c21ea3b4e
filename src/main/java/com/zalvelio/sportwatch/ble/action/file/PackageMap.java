/*
 * Holds packet data keyed by offset text, together with the file it came from. The keys list
 * records each key once, in first-put order, because the HashMap keeps no order; clear empties
 * both but keeps the target.
 */
package com.zalvelio.sportwatch.ble.action.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PackageMap
{

    private HashMap<String, List<Integer>> packages = new HashMap<String, List<Integer>>();

    private List<String> keys = new ArrayList<String>();

    public final void setTarget(FileEntry target)
    {
        this.target = target;
    }

    private FileEntry target;

    public final FileEntry getTarget()
    {
        return target;
    }

    public final void put(String key, List<Integer> value)
    {
        packages.put(key, value);
        // Putting an existing key again replaces its value but leaves its place in keys.
        if (!keys.contains(key))
        {
            keys.add(key);
        }
    }

    public final void clear()
    {
        packages.clear();
        keys.clear();
    }

    public final HashMap<String, List<Integer>> getPackages()
    {
        return packages;
    }

    public final List<String> getKeys()
    {
        return keys;
    }
}
