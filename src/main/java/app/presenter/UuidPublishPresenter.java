package app.presenter;

/**
 * Key of ErrorCodeMapper's UUID-publish table (the PUBLISH_UUID results shared with
 * KmsAccessPresenter and OlaAuthPresenter).
 */
public class UuidPublishPresenter extends ErrorHandlingPresenter {
}
