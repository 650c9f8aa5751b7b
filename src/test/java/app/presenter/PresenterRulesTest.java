/*
 * Runs the coupon detail's presenters against the stub server in Robolectric, with a Screen that
 * turns each callback into one line in told. A test makes a call and then waits with await for the
 * next numbered line, so each step checks both the order and the count of callbacks. Coupon
 * reserve, ticket and cancel are checked for success and for the server's refusals, which reach
 * the screen as status and message. The maintenance check is run with maintenance off, on, and on
 * without a type. Shared server state changed by a test is restored in finally.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.callback.CouponRequestCancelView;
import app.callback.CouponReserveView;
import app.callback.MaintenanceNoticeView;
import app.listener.AccessListener;
import app.util.ErrorCodeMapper;
import io.reactivex.disposables.Disposable;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestCancelResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestTicketResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * The coupon detail's presenters as CouponDetailFragment builds them (reserve/ticket, cancel, maintenance check), in
 * the app's process (PontaApplication, ApiService) against the stand-in: success, the stand-in's error status, and
 * maintenance.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What the presenters tell the screen, in order. */
    private final List<String> told = new ArrayList<>();

    /**
     * The presenters are given this listener, which ignores access start and finish, so only
     * Screen's callbacks are recorded.
     */
    private final AccessListener access = new AccessListener() {
        @Override
        public void onStartAccess(boolean showProgress) {
        }

        @Override
        public void onFinishAccess(boolean isSuccess) {
        }
    };

    /**
     * Records each callback as one line; the maintenance notice callback also keeps the response
     * so the test can read its type.
     */
    private class Screen implements CouponReserveView, CouponRequestCancelView, MaintenanceNoticeView {
        MaintenanceJsonResponse maintenance;

        @Override public void onFinishRequestTicket(CouponRequestTicketResponse response, CouponListItem item) { told.add("ticketed " + item.barcodeNo); }
        @Override public void onRequestTicketError(String status, String message) { told.add("ticket error " + status + " " + message); }
        @Override public void onFinishRequestReserve(CouponListItem item) { told.add("reserved " + item.requestNo); }
        @Override public void onRequestReserveError(String status, String message) { told.add("reserve error " + status + " " + message); }
        @Override public void onFinishRequestCancel(CouponRequestCancelResponse response) { told.add("cancelled"); }
        @Override public void onRequestCancelError(String status, String message) { told.add("cancel error " + status + " " + message); }
        @Override public void onFinishGetMaintenanceNotice_503() { told.add("503"); }
        @Override public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse response) { maintenance = response; told.add("notice"); }
        @Override public void onErrorGetMaintenanceNotice() { told.add("error"); }
        @Override public void onFinishMaintenanceNoticeAccess() { }
        @Override public void onError(ErrorCodeMapper.ResultCode result) { told.add("error " + result); }
        @Override public void getDisposableOnSubscribeApi(Disposable disposable) { }
    }

    /**
     * Polls up to 100 times, 100 ms apart, until told has count lines, then requires exactly count
     * and returns the newest; a missing or extra callback fails with the whole list as the
     * message.
     */
    private String await(int count) {
        for (int i = 0; i < 100 && told.size() < count; i++) {
            AppStart.idle(100);
        }
        assertEquals(told.toString(), count, told.size());
        return told.get(count - 1);
    }

    /**
     * Builds a fresh item in the pre-reserve detail state, with the dealId the server holds for
     * the code.
     */
    private CouponListItem item(String code) {
        CouponListItem item = new CouponListItem(CouponTabFragment.CouponScreenType.DETAIL_PRE_RESERVE);
        item.couponCode = code;
        item.dealId = server.getState().coupon(code).dealId;
        return item;
    }

    @Test
    public void reserveTicketAndCancelFollowTheStandInsAnswers() {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        Context context = ApplicationProvider.getApplicationContext();
        String uuid = UserRepository.getInstance(context).getUUID();
        Screen screen = new Screen();
        CouponRequestPresenter request = new CouponRequestPresenter(context, screen, access);
        CouponCancelPresenter cancel = new CouponCancelPresenter(context, screen, access);
        StubState.Coupon onigiri = server.getState().coupon("C0002");

        // success: the item takes the request number and moves on to the ticket detail
        CouponListItem item = item("C0002");
        // This item keeps the request number it gets here, and the later cancels use it.
        request.requestReserve(uuid, item);
        String told1 = await(1);
        assertEquals("reserved " + onigiri.requestNo, told1);
        assertEquals(CouponTabFragment.CouponScreenType.DETAIL_TICKET, item.couponScreenType);
        assertEquals("01", item.requestStatus);
        // the stand-in refuses: its status and message reach the screen as status, message
        request.requestReserve(uuid, item("C0002"));
        assertEquals("reserve error 11 the coupon cannot be reserved", await(2));
        CouponListItem stranger = item("C0002");
        // A request number the server never issued makes ticketing fail with status 21.
        stranger.requestNo = "R-none";
        request.requestTicket(uuid, stranger);
        assertEquals("ticket error 21 no reservation for this coupon", await(3));
        // cancel: success, then the stand-in has no reservation left
        cancel.requestCancel(uuid, item, ApiService.ApiMethod.REQUEST_CANCEL_COUPON);
        assertEquals("cancelled", await(4));
        // A successful cancel returns the server's coupon to AVAILABLE, so a second cancel of the
        // same item finds nothing and gets status 31.
        assertEquals(StubState.CouponState.AVAILABLE, onigiri.state);
        cancel.requestCancel(uuid, item, ApiService.ApiMethod.REQUEST_CANCEL_COUPON);
        assertEquals("cancel error 31 no reservation to cancel", await(5));
    }

    @Test
    public void maintenanceCheckTellsTheScreenWhetherToGoOn() {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        Screen screen = new Screen();
        MaintenancePresenter presenter = new MaintenancePresenter(screen);
        // no maintenance type: the screen goes on with the notice's other settings
        presenter.fetchMaintenanceNotice();
        assertEquals("notice", await(1));
        // With maintenance off, the notice still arrives through the success callback, only with a
        // null type.
        assertNull(screen.maintenance.getMaintenanceType());
        // maintenance: the screen gets the type and shows the maintenance screen instead
        server.getState().maintenance = true;
        try {
            presenter.fetchMaintenanceNotice();
            assertEquals("notice", await(2));
            assertEquals(MaintenanceJsonResponse.MaintenanceType.ALL_UNUSABLE, screen.maintenance.getMaintenanceType());
            // a notice without the maintenance type is a failed check
            server.getState().maintenanceType = null;
            presenter.fetchMaintenanceNotice();
            assertEquals("error", await(3));
        } finally {
            // Restores maintenance and its type, so later tests see the default notice.
            server.getState().maintenance = false;
            server.getState().maintenanceType = "M1";
        }
    }
}
