// Stand-in (stubs/) for Yamler's Comment: one comment line written above the field's key.
package net.cubespace.Yamler.Config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {

    String value();
}
