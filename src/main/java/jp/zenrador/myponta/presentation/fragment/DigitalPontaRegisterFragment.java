/*
 * Shows a terms page in a web view and lets the user register only once the page has finished
 * loading and the terms box is checked. Registration runs as a chain of RegisterPresenter
 * callbacks. publishBulkPID is sent with the UUID from UserRepository and returns an encrypted PID
 * and an encrypted data key. The key is then sent for decryption, and the returned plain key
 * decrypts the encrypted PID, which is saved before the screen moves to login. mEncPID carries the
 * encrypted PID between the two callbacks, so onFinishDecryptDataKey relies on
 * onFinishPublishBulkPID having run first.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.base.core.util.AsyncUtils;
import app.base.core.util.Logger;
import app.base.core.util.UrlOpener;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.GetPIDResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.repository.UserRepository;
import app.api.CipherHelper;
import jp.zenrador.myponta.presentation.presenter.contract.FragmentCallback;
import jp.zenrador.myponta.presentation.presenter.RegisterPresenter;
import jp.zenrador.myponta.presentation.view.CommonWebView;
import jp.zenrador.myponta.presentation.view.WebPageViewClient;

public class DigitalPontaRegisterFragment extends BaseFragment implements FragmentCallback {
    /**
     * Assigned by the view binding; null before binding and after unbind.
     */
    CheckBox mCheckBox;
    /**
     * Set in onFinishPublishBulkPID and read in onFinishDecryptDataKey.
     */
    private String mEncPID;
    private RegisterPresenter mPresenter;
    Button mRegisterBtn;
    CommonWebView mWebView;

    public static DigitalPontaRegisterFragment newInstance() {
        return new DigitalPontaRegisterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_digital_ponta_register;
    }

    @Override
    public int isDispToolbar() {
        return 0;
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenter = new RegisterPresenter(this.activity, this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The box stays disabled until onFinishAccess runs, so the terms cannot be accepted before
        // the page has loaded.
        this.mCheckBox.setEnabled(false);
        this.mWebView.setWebViewClient(new WebPageViewClient(this.activity, this, false));
        this.mWebView.loadUrl("https://app.sdk.example/operation/doc/terms_and_policies.htm");
    }

    @Override
    public void onFinishAccess(boolean success) {
        super.onFinishAccess(success);
        // The check is posted through AsyncUtils, and the null check covers the views having been
        // unbound by the time the task runs. The box is enabled whether success is true or false.
        AsyncUtils.post(() -> {
            if (this.mCheckBox != null && !this.mCheckBox.isEnabled()) {
                this.mCheckBox.setEnabled(true);
            }
        });
    }

    void onClickDetailsLink1() {
        UrlOpener.open("https://faq.example/as/scope3/web_sp/Detail.aspx?id=2529", this);
    }

    void onCheckChanged(boolean isChecked) {
        // The register button's enabled state simply follows the check box, so unchecking disables
        // it again.
        this.mRegisterBtn.setEnabled(isChecked);
    }

    void onRegisterClick() {
        requestOTP();
    }

    private void requestOTP() {
        // The request carries only the UUID stored in UserRepository; the response arrives in
        // onFinishPublishBulkPID.
        this.mPresenter.publishBulkPID(new ApiRequest(UserRepository.getInstance(this.activity).getUUID()));
    }

    @Override
    public void onFinishPublishBulkPID(GetPIDResponse response) {
        Logger.log(DigitalPontaRegisterFragment.class.getSimpleName(), "GetPIDResponse\n\tencDataKey: %s", response.getEncDataKey());
        // Stored both in memory for the next callback and in UserRepository.
        this.mEncPID = response.getEncPid();
        UserRepository.getInstance(this.activity).setEncPid(this.mEncPID);
        // The encrypted data key is wrapped into a KMS request; the decrypted key comes back in
        // onFinishDecryptDataKey.
        this.mPresenter.decryptDataKey(new CipherHelper().buildKmsRequest(this.activity, response.getEncDataKey()));
    }

    @Override
    public void onFinishDecryptDataKey(KMSResponse response) {
        // The plain key decrypts the encrypted PID kept from the previous step. The result is
        // saved as the PID, and then the screen switches to login with the PERSONAL provider.
        UserRepository.getInstance(this.activity).setPID(new CipherHelper().decryptWithKey(response.getPlainText(), this.mEncPID));
        this.mScreenChangeListener.onScreenChanged(LoginFragment.newInstance(StartLoginRequest.ProviderID.PERSONAL));
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
        // A checked box means the registration request failed, so it is sent again. Otherwise the
        // terms page is reloaded instead.
        if (this.mCheckBox.isChecked()) {
            requestOTP();
        } else {
            this.mWebView.reload();
        }
    }
}
