// Stand-in for the live-classroom SDK's service type.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
