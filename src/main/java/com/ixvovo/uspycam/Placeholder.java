package com.ixvovo.uspycam;

/**
 * This class has no fields and no behaviour beyond its constructor.
 */
class Placeholder {
    Placeholder() {
    }
}
