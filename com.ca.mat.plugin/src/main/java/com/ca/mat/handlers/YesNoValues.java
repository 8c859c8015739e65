package com.ca.mat.handlers;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.IParameterValues;

/**
 * A class to represent the permissible values for a parameter.
 */
public class YesNoValues implements IParameterValues {
    
    static String cacopyright = "Copyright (c) 2017 Acme";
    
    /**
     * Keys are the names shown to the user. Values are the strings "true" and "false" from
     * Boolean.toString.
     */
    static final HashMap<String, String> parms = new HashMap<String, String>(2);

    static {
        parms.put("True", Boolean.TRUE.toString());
        parms.put("False", Boolean.FALSE.toString());
    };

    /**
     *  Returns the parameter values.
     *  The name of the value should appear in the guiName and 
     *  the value attribute should contain the value to store in
     *  the hash map
     *  @return The map of parameter values.
     */
    @Override
    public Map getParameterValues() {        
        // The shared static map itself is returned, so any change a caller makes is seen by every
        // later call.
        return parms;
    }
}
