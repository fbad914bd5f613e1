package zenrefen.testbest.com.testbestvideo.entity;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

/**
 * Reply of a request whose data carries nothing the app reads.
 */
public class OrderEntity extends BaseEntity {
}
