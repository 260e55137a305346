package cn.uc.gamesdk.network.params;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request parameters; a field marked with Key is mapped to JSON under that key by JsonMapper.
 */
public class Params {

    /**
     * Kept at runtime so the key can be read from the field by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Key {
        String value();
    }

}
