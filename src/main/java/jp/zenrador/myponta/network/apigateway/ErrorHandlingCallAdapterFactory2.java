/*
 * Lets subclasses hook into every Retrofit call that returns an RxJava Single or Observable. For
 * each service method, get asks RxJava2CallAdapterFactory for the normal adapter and passes it,
 * with the method's annotations, to createAdapter. The resulting ErrorHandlingCallAdapter
 * delegates the response type and adaptation, then adds three hooks: logUrl when the call is
 * adapted, handleResult for each emitted value, and mapError to replace each error.
 */
package jp.zenrador.myponta.network.apigateway;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * API通信前後の処理を追加する CallAdapter.Factory
 */
public abstract class ErrorHandlingCallAdapterFactory2 extends CallAdapter.Factory {

    /**
     * One RxJava adapter factory per instance, shared by every adapter it creates.
     */
    private final RxJava2CallAdapterFactory rxJava2Factory = RxJava2CallAdapterFactory.create();

    protected ErrorHandlingCallAdapterFactory2() {}

    abstract ErrorHandlingCallAdapter createAdapter(CallAdapter adapter, Annotation[] annotations);

    @Override
    public CallAdapter get(final Type returnType, final Annotation[] annotations, final Retrofit retrofit) {
        final CallAdapter adapter = rxJava2Factory.get(returnType, annotations, retrofit);
        return createAdapter(adapter, annotations);
    }


    /***********************************************************
     * ErrorHandlingCallAdapter
     ***********************************************************/
    protected static abstract class ErrorHandlingCallAdapter implements CallAdapter {
        private final CallAdapter delegate;

        public ErrorHandlingCallAdapter(final CallAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(final Call call) {
            final String url = call.request().url().toString();
            // Runs when the service method is invoked and the call is adapted, before any
            // subscription; mapError reuses the captured url for every later error.
            logUrl(url);

            final Object adapted = delegate.adapt(call);
            // Only Single and Observable results are wrapped. Any other reactive type leads
            // to a RuntimeException when the call is adapted.
            if (adapted instanceof Single) {
                // An exception thrown from handleResult becomes an error of the stream and so also
                // passes through mapError.
                return ((Single) adapted).doOnSuccess(this::handleResult)
                    .onErrorResumeNext(throwable -> Single.error(mapError(url, (Throwable) throwable)));

            } else if (adapted instanceof Observable) {
                return ((Observable) adapted).doOnNext(this::handleResult)
                    .onErrorResumeNext((io.reactivex.functions.Function<Throwable, Observable>) throwable -> Observable.error(mapError(url, throwable)));

            }

            throw new RuntimeException("Observable Type not supported");
        }

        abstract void logUrl(String url);
        abstract void handleResult(Object value);
        abstract Throwable mapError(String url, Throwable throwable);
    }
}
