/*
 * Abstract base that gives each instance its own private String-to-Object map, created empty.
 */
package com.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

public abstract class a_2 {

    private Map<String, Object> a;

    {
        a = new HashMap<String, Object>();
    }

}
