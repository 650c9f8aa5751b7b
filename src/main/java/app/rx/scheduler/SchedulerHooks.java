/*
 * Lets a Function held in initComputationHandler or computationHandler replace the computation
 * Scheduler, at creation or at each lookup; with no handler, the default is used as is. Each
 * handler field is volatile and is read once into a local variable, so a single call uses one
 * consistent handler.
 */
package app.rx.scheduler;

import java.util.concurrent.Callable;

import s5.Scheduler;

import w5.b_2;

import app.functional.Function;

public abstract class SchedulerHooks {
    private static volatile Function initComputationHandler;
    private static volatile Function computationHandler;

    /**
     * Any Throwable from the handler, checked or not, is passed to b_2.a, and the result of that
     * call is thrown.
     */
    static Object applyUnchecked(Function handler, Object param) {
        try {
            return handler.apply(param);
        } catch (Throwable e) {
            throw b_2.a(e);
        }
    }

    static Scheduler applyCallableHandler(Function handler, Callable param) {
        Scheduler scheduler = (Scheduler) applyUnchecked(handler, param);
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    /**
     * A null result from the Callable is rejected with a NullPointerException, which is caught and
     * passed to b_2.a like any other failure.
     */
    static Scheduler callScheduler(Callable callable) {
        try {
            Scheduler scheduler = (Scheduler) callable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable ex) {
            throw b_2.a(ex);
        }
    }

    public static Scheduler initComputationScheduler(Callable defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = initComputationHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return applyCallableHandler(f, defaultScheduler);
    }

    public static Scheduler onComputationScheduler(Scheduler defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = computationHandler;
        if (f == null) {
            return defaultScheduler;
        }
        return (Scheduler) applyUnchecked(f, defaultScheduler);
    }
}
