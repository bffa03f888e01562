/*
 * Leaves every resource as it is: transform returns its input whatever the target size, and
 * nothing is written into the cache key digest. INSTANCE is a shared singleton.
 */
package transform;

import android.content.Context;

import java.security.MessageDigest;

import load.Transformation;

import engine.Resource;

public final class UnitTransformation implements Transformation
{
    public static final UnitTransformation INSTANCE = new UnitTransformation();

    @Override
    public final void updateDiskCacheKey( MessageDigest messageDigest ) {}

    @Override
    public final Resource transform( Context context, Resource resource, int outWidth, int outHeight ) {
        return resource;
    }
}
