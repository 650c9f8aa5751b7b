/*
 * Base for presenters that turn an ApiService method into an ErrorCodeMapper result code.
 * reportError gets the code through mapError and passes it to the view's onError, so a subclass
 * that overrides mapError changes what every reportError call delivers.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;
import app.util.ErrorCodeMapper;

public abstract class ErrorHandlingPresenter {

    protected void reportError(final ApiService.ApiMethod method, BaseView view) {
        ErrorCodeMapper.ResultCode code = mapError(method);
        view.onError(code);
    }

    protected ErrorCodeMapper.ResultCode buildError(final Class<?> modelClass, final ApiService.ApiMethod method, final String fallbackMessage) {
        // With no fallback message nothing is resolved and null is returned, so callers must
        // handle a null code.
        if (fallbackMessage != null) {
            return ErrorCodeMapper.resolve(modelClass, method, fallbackMessage);
        }
        return null;
    }

    protected ErrorCodeMapper.ResultCode mapError(final ApiService.ApiMethod method) {
        return ErrorCodeMapper.defaultFor(method);
    }

    protected Class<?> getModelClass() {
        // getClass gives the runtime subclass, for example InfoPresenter, and not this abstract
        // base.
        return getClass();
    }

}
