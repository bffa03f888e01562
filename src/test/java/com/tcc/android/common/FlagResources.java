package com.tcc.android.common;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadow: answers chosen bool resources with another value, as another build's resources
 * would (register with @Config(shadows = FlagResources.class); clear {@link #BOOLS} after a test).
 */
@Implements(Resources.class)
public class FlagResources extends ShadowResources {

    public static final Map<Integer, Boolean> BOOLS = new HashMap<>();

    @RealObject
    Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        Boolean value = BOOLS.get(id);
        return value != null ? value : reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
