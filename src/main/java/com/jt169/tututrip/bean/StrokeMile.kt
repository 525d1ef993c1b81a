/*
 * Distance travelled so far in metres; zero until set.
 */
package com.jt169.tututrip.bean

/** 行程已行驶里程(米) */
class StrokeMile {
    var mile: Double = 0.0
}
