/*
 * Function from one object to another; equals is declared again here.
 */
package common.base;

public interface Mapper {
   Object apply(Object input);

   @Override
   boolean equals(Object obj);
}
