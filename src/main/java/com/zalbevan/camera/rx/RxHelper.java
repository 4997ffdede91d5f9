package com.zalbevan.camera.rx;

import j.d_2;
import j.k_2;
import j.n.b_2;

public class RxHelper {

    /**
     * Errors go to EmptyErrorAction, so any failure from obs is discarded without trace.
     */
    public static <T> k_2 subscribeAsync(d_2<T> obs, b_2<T> next) {
        return obs.u(j.r.a.d())
                .l(j.l.b.a.b())
                .s(next, new EmptyErrorAction());
    }

    /**
     * Same chain, but the caller decides how errors are handled.
     */
    public static <T> k_2 subscribeAsyncWithError(d_2<T> obs, b_2<T> next, b_2<Throwable> error) {
        return obs.u(j.r.a.d())
                .l(j.l.b.a.b())
                .s(next, error);
    }

    public static <T> k_2 subscribeAsyncWithCompletion(d_2<T> obs, b_2<T> next, b_2<Throwable> error, j.n.a complete) {
        return obs.u(j.r.a.d())
                .l(j.l.b.a.b())
                .t(next, error, complete);
    }
}
