package app.presenter;

/**
 * Key of ErrorCodeMapper's profile-refresh table: a presenter reporting GET_PROFILE errors under
 * this class gets the same results as ProfilePresenter.
 */
public class ProfileRefreshPresenter extends ErrorHandlingPresenter {
}
