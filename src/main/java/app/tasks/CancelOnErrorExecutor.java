/*
 * Wraps an Executor so that a failure to run a submitted task also settles a related task. It does
 * this either by cancelling through the cancellation source or by failing the completion source.
 */
package app.tasks;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class CancelOnErrorExecutor implements Executor {
    public final Executor executor;
    public final CancellationToken cancellationToken;
    public final CancellationTokenSource cancellationSource;
    public final TaskCompletionSource taskSource;

    public CancelOnErrorExecutor(Executor executor, CancellationToken cancellationToken, CancellationTokenSource cancellationSource, TaskCompletionSource taskSource) {
        this.executor = executor;
        this.cancellationToken = cancellationToken;
        this.cancellationSource = cancellationSource;
        this.taskSource = taskSource;
    }

    @Override
    public final void execute(final Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RuntimeException e) {
            if (cancellationToken.isCancellationRequested()) {
                cancellationSource.cancel();
            } else {
                taskSource.setException(e);
            }
            throw e;
        }
    }
}
