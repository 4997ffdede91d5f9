/*
 * Abstract base for RxJava actions that take a Long; it adds no members.
 */
package com.zalbevan.camera.player;

import rx.functions.Action1;

abstract class LongCallback implements Action1<Long> {
}
