/*
 * Function that ignores its argument and returns a new empty ArrayList.
 */
package app.ads;

import java.util.ArrayList;
import java.util.function.Function;

public final class ListCreator implements Function
{
    @Override
    public Object apply(Object networkId)
    {
        return new ArrayList<>();
    }
}
