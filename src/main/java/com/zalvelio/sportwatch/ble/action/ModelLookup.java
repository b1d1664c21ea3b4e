package com.zalvelio.sportwatch.ble.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps model numbers as DeviceModelAction builds them, e.g. "EZON0001", to names.
 */
public final class ModelLookup
{
    private static Map<String, String> models = new HashMap<String, String>();

    static
    {
        models.put("EZON0001", "S2");
        models.put("EZON0002", "S3");
    }

    /**
     * Returns null for any model number not in the table.
     */
    public static String getModelName(String modelNo)
    {
        return models.get(modelNo);
    }

}
