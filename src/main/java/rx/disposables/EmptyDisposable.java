/*
 * A stateless Disposable and always-empty queue with two constants, plus helpers that end a sink
 * at once. Each helper calls onSubscribe with INSTANCE before onComplete or onError, so the sink
 * receives its Disposable before any terminal signal. isDisposed is true for INSTANCE and false
 * for NEVER.
 */
package rx.disposables;

import fuseable.FuseQueue;

import observer.CompletableSink;
import observer.MaybeSink;
import observer.ProfileCallback;

public enum EmptyDisposable implements FuseQueue {

    INSTANCE, NEVER;

    public static void complete(CompletableSink s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void completeMaybe(MaybeSink s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }
    public static void error(Throwable e, CompletableSink s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    public static void errorSingle(Throwable e, MaybeSink s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }
    
    public static void errorMaybe(Throwable e, ProfileCallback s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }


    @Override
    public void  dispose() {
        // deliberately no op
    }

    @Override
    public  boolean isDisposed() {
        return this == INSTANCE;
    }

    @Override
    public  Object poll() {
        return null;
    }

    @Override
    public  boolean isEmpty() {
        return true;
    }

    @Override
    public  void clear() {
        // nothing to do
    }

    @Override
    public int requestFusion(int mode) {
        // keeps only bit 2 of the requested mode
        return mode & 2;
    }

    @Override
    public boolean offer(Object value) {
        // The queue is always empty and accepts nothing, so any offer fails with an exception.
        throw new UnsupportedOperationException("Should not be called!");
    }
}
