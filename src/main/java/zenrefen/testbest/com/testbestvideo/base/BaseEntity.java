package zenrefen.testbest.com.testbestvideo.base;

import java.io.Serializable;

/**
 * Common base of the reply entities. It declares no fields, so Gson sees only the subclass fields.
 */
public class BaseEntity implements Serializable {
}
