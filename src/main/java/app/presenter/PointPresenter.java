/*
 * Holds a point amount and a back-stack target set by the screen and pushes them to a PointView2.
 * showFormattedPoint formats the amount with the default locale's number format, and navigateBack
 * passes the stored target.
 */
package app.presenter;

import java.text.NumberFormat;

import app.callback.PointView2;

import jp.zenrador.myponta.data.repository.NotificationRepository;

public class PointPresenter extends BasePresenter {
    private final NotificationRepository notificationRepository;

    private PointView2 contract;
    private String backStackTarget;
    /**
     * 0 until setPoint is called.
     */
    private int point; //ポイント額

    public PointPresenter(NotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    public void setContract(PointView2 contract) {
        this.contract = contract;
    }

    public void navigateBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // backStackTarget is passed as stored, which is null if setBackStackTarget was never
        // called.
        contract.moveToBackStack(backStackTarget);
    }

    public void clearContract() {
        this.contract = null;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setBackStackTarget(String backStackTarget) {
        this.backStackTarget = backStackTarget;
    }

    public void showFormattedPoint() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // The format follows the device's default locale: in a locale with comma grouping, 12345
        // becomes "12,345".
        NumberFormat nf = NumberFormat.getNumberInstance();
        String pointString = nf.format(point);
        contract.showPoint(pointString);
    }

}
