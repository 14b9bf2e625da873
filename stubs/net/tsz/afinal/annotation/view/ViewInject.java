/*
 * Stand-in for afinal's @ViewInject (net.tsz.afinal.annotation.view): marks an activity field to be
 * filled from the view with the given id, and names the activity's click method for it.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    String click() default "";
}
