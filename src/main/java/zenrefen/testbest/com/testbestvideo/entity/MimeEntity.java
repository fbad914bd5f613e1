package zenrefen.testbest.com.testbestvideo.entity;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

/**
 * Adds nothing to BaseEntity; it has no fields or methods.
 */
public class MimeEntity extends BaseEntity {
}
